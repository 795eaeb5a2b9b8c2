/*
 * Supplies a controller's local and remote connection addresses as an AddressResolver. The local
 * address comes from a lookup by the controller's name, turned into an https URL whose host is the
 * lookup result. The remote address is requested from the web services as the "REFLECTOR"
 * location, authorised with the system's auth token, and the request runs only when the Observable
 * is subscribed.
 */
package com.galdetix.core.broker;

import com.galdetix.api.WebServices;
import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.director.AddressResolver;
import com.galdetix.core.ssdp.DirectorAddressLookup;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class BrokerAddressResolver implements AddressResolver {

    private final DirectorAddressLookup addressLookup;
    private final WebServices services;
    private final com.galdetix.core.system.System system;
    private final String controllerCommonName;

    public BrokerAddressResolver(WebServices services,
                                 DirectorAddressLookup addressLookup,
                                 com.galdetix.core.system.System system) {
        this.addressLookup = addressLookup;
        this.system = system;
        this.services = services;
        // The controller name is read once here, so later changes to the system object do not
        // affect the lookup.
        this.controllerCommonName = system.controllerName;
    }

    @Override
    public Observable<ConnectionInfo> getLocalAddress() {
        return addressLookup
                .findDirectorAddress(controllerCommonName)
                .map(details -> new ConnectionInfo(new URL("https", details, "")))
                .doOnError(err -> {
                })
                .toSingle()
                .toObservable();
    }

    @Override
    public Observable<ConnectionInfo> getRemoteAddress() {
        // fromCallable postpones the request until subscription and turns any exception from it
        // into an error signal.
        return Observable.fromCallable(this::getReflectorEndpoint);
    }

    private ConnectionInfo getReflectorEndpoint() {
        ConnectionInfo connectionInfo;

        try {
            // Both failures are rethrown as IllegalStateException with the original as cause,
            // which reaches subscribers as the stream's error.
            connectionInfo = new ConnectionInfo(new URL(services.getLocation("REFLECTOR", system.authToken.token)));
        } catch (MalformedURLException e) {
            throw new IllegalStateException("ProjectEndPoint Url was bad!", e);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to get locations!", e);
        }

        return connectionInfo;
    }
}
