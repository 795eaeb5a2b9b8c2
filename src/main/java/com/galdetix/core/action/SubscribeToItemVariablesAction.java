/*
 * Action that obtains a Subscription from ProjectService for one item, either a data-to-UI
 * subscription or one for a list of named variables, as chosen by the dataToUi flag. Arguments are
 * usually gathered by the nested Builder, whose create passes them to the full constructor. That
 * constructor runs the service and item id through Preconditions checks, so a bad value is caught
 * when the action is built rather than when it executes.
 */
package com.galdetix.core.action;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.Subscription;
import com.galdetix.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SubscribeToItemVariablesAction implements Action<Subscription> {
    private final ProjectService service;
    private final long itemId;
    private final String clientId;
    private final List<String> varnames;
    private final boolean dataToUi;

    public static Builder build(ProjectService service) {
        return new Builder(service);
    }

    public SubscribeToItemVariablesAction(ProjectService service, long itemId, String clientId, List<String> varnames, boolean dataToUi) {
        this.service = Preconditions.notNull(service);
        this.itemId = Preconditions.checkGreaterThan(itemId, 0L);
        this.clientId = clientId;
        this.varnames = varnames;
        this.dataToUi = dataToUi;
    }

    public SubscribeToItemVariablesAction(ProjectService service, long itemId, String clientId, List<String> varnames) {
        // Without the flag the action asks for a variable subscription.
        this(service, itemId, clientId, varnames, false);
    }

    @Override
    public Subscription execute() throws Exception {
        if (dataToUi) {
            // In this branch the varnames list is not used.
            return service.getItemDataToUiSubscription(itemId, clientId);
        }

        return service.getItemVariableSubscription(itemId, clientId, varnames);
    }

    public static final class Builder {
        private final ProjectService service;

        /**
         * Stays 0 unless itemId is called, and 0 is what the constructor's check receives.
         */
        private long itemId;
        private String clientId;
        private List<String> varnames;
        private boolean dataToUi;

        public Builder(ProjectService service) {
            this.service = service;
        }

        public Builder itemId(long itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * Creates the list on the first call and appends on each call, so repeated calls collect
         * several names and duplicates are kept; if varnames was called earlier, the name is added
         * to the list passed in there.
         */
        public Builder varname(String varname) {
            if (varnames == null) {
                varnames = new ArrayList<String>();
            }
            varnames.add(varname);
            return this;
        }

        /**
         * Replaces any names gathered so far by varname.
         */
        public Builder varnames(List<String> varnames) {
            this.varnames = varnames;
            return this;
        }

        public Builder dataToUi(boolean dataToUi) {
            this.dataToUi = dataToUi;
            return this;
        }

        public SubscribeToItemVariablesAction create() {
            return new SubscribeToItemVariablesAction(service, itemId, clientId, varnames, dataToUi);
        }
    }
}
