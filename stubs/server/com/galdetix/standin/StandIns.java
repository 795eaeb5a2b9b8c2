// Starts the stand-ins of the cloud account service, the controller's REST API and the weather service on this machine, and points the app at them.
package com.galdetix.standin;

import com.galdetix.api.Endpoint;
import com.galdetix.api.weather.WeatherServiceLocator;

import java.io.IOException;

/**
 * The stand-in servers around one {@link Home}. {@link #start()} sets the system properties the app reads
 * for the cloud base URL and the weather URL; {@link #stop()} clears them.
 */
public final class StandIns {
    public final Home home;
    public final ControllerStandIn controller;
    public final CloudStandIn cloud;
    public final WeatherStandIn weather;

    private StandIns(Home home, ControllerStandIn controller, CloudStandIn cloud, WeatherStandIn weather) {
        this.home = home;
        this.controller = controller;
        this.cloud = cloud;
        this.weather = weather;
    }

    public static StandIns start() throws IOException {
        Home home = Home.load();
        ControllerStandIn controller = new ControllerStandIn(home);
        controller.start();
        CloudStandIn cloud = new CloudStandIn(home, controller.url());
        cloud.start();
        WeatherStandIn weather = new WeatherStandIn(home);
        weather.start();
        System.setProperty(Endpoint.PROPERTY_URL, cloud.url());
        System.setProperty(WeatherServiceLocator.PROPERTY_URL, weather.url() + WeatherStandIn.PATH);
        return new StandIns(home, controller, cloud, weather);
    }

    public void stop() throws IOException {
        System.clearProperty(Endpoint.PROPERTY_URL);
        System.clearProperty(WeatherServiceLocator.PROPERTY_URL);
        weather.stop();
        cloud.stop();
        controller.stop();
    }

    /** Runs the stand-ins until the process is stopped, printing where they listen. */
    public static void main(String[] args) throws IOException {
        StandIns standIns = start();
        System.out.println("cloud " + standIns.cloud.url());
        System.out.println("controller " + standIns.controller.url());
        System.out.println("weather " + standIns.weather.url() + WeatherStandIn.PATH);
    }
}
