// Stand-in for the home controller as the app finds it on the home network: SSDP answer, HTTPS broker and REST port (443) and .po file server (80) on a loopback address of this machine.
package com.galdetix.standin;

import com.galdetix.core.ssdp.Socket;

import java.io.File;

/**
 * The controller of {@link StandIns} on the home network at {@link #HOST}. {@link #start} points the app's
 * discovery at that address (system property {@link Socket#PROPERTY_ADDRESS}); {@link #stop} clears it.
 * Ports 443 and 80 are the ones the app asks for, so the process needs the right to bind them; each process
 * takes its own loopback address, so that runs side by side don't share those ports.
 */
public final class LocalController {
    public static final String HOST = "127.0.0." + (2 + new java.util.Random().nextInt(250));

    public final SsdpResponder ssdp;
    public final ControllerBroker broker;
    public final LocaleFileServer localeFiles;

    private LocalController(SsdpResponder ssdp, ControllerBroker broker, LocaleFileServer localeFiles) {
        this.ssdp = ssdp;
        this.broker = broker;
        this.localeFiles = localeFiles;
    }

    public static LocalController start(StandIns standIns) throws Exception {
        ControllerBroker broker = new ControllerBroker(standIns.home, standIns.controller, HOST, 443);
        broker.start();
        LocaleFileServer localeFiles = new LocaleFileServer(HOST, 80,
                new File(LocalController.class.getResource("www").toURI()));
        SsdpResponder ssdp = new SsdpResponder(HOST, standIns.home.account().get("controllerCommonName").getAsString());
        System.setProperty(Socket.PROPERTY_ADDRESS, HOST);
        return new LocalController(ssdp, broker, localeFiles);
    }

    public void stop() {
        System.clearProperty(Socket.PROPERTY_ADDRESS);
        ssdp.stop();
        localeFiles.stop();
        broker.stop();
    }
}
