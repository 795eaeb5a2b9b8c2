/*
 * Iterable set of command descriptions for one item, taken from the given list through
 * ServiceIterable; the name must not be blank.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.api.ServiceIterable;
import com.galdetix.util.Preconditions;

import java.util.List;

public final class ItemCommands extends ServiceIterable<CommandDescription> {
    public final long id;
    public final String name;

    public ItemCommands(long id, String name, List<CommandDescription> commandDescriptions) {
        super(commandDescriptions);
        this.id = id;
        this.name = Preconditions.notBlank(name);
    }
}
