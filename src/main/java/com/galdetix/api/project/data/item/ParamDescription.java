/*
 * Names and describes one command parameter; construction fails if either string is blank.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.util.Preconditions;

public final class ParamDescription {
    public final String name;
    public final String desc;

    public ParamDescription(String name, String desc) {
        this.name = Preconditions.notBlank(name);
        this.desc = Preconditions.notBlank(desc);
    }
}
