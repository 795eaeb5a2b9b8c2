/*
 * Gives Cupboard custom entity converters for Item and Setting, creating a new converter on each
 * request; any other class gets null from this factory.
 */
package com.galdetix.core.repository;

import com.galdetix.core.project.Item;
import com.galdetix.core.repository.setting.Setting;
import com.galdetix.core.repository.setting.SettingsEntityConverter;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.EntityConverterFactory;

public final class C4EntityConverterFactory implements EntityConverterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> EntityConverter<T> create(Cupboard cupboard, Class<T> type) {
        // Exact class identity is compared, so a subclass of Item or Setting falls through to
        // null.
        if (type == Item.class) {
            return (EntityConverter<T>) new ItemEntityConverter();
        } else if (type == Setting.class) {
            return (EntityConverter<T>) new SettingsEntityConverter();
        }

        return null;
    }
}
