/*
 * Describes one command: a name checked as non-blank on construction, and a parameter list stored
 * as given.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.util.Preconditions;

import java.util.List;

public final class CommandDescription {
    public final String name;
    public List<ParamDescription> params;

    public CommandDescription(String name, List<ParamDescription> params) {
        this.name = Preconditions.notBlank(name);
        this.params = params;
    }
}
