/*
 * Action that sends one ItemCommand for an item id through ProjectService, stores the service's
 * reply on that command and returns the same command object.
 */
package com.galdetix.core.action;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.ItemCommand;

public class SendCommandAction implements Action<ItemCommand> {
    private final ProjectService service;
    private final long id;
    private final ItemCommand command;

    public SendCommandAction(ProjectService service, long id, ItemCommand command) {
        this.service = service;
        this.id = id;
        this.command = command;
    }

    @Override public ItemCommand execute() throws Exception {
        // The command passed in is changed in place, so getItemCommand shows the reply after
        // execute, and each execute call sends it again.
        command.response = service.sendItemCommand(id, command);
        return command;
    }

    public ItemCommand getItemCommand() {
        return command;
    }
}
