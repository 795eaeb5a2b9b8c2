/*
 * Pool proxy. State, setup and properties each have an unwrapped "data" stream and a synchronous
 * GET command that returns a Single read from its pool_* reply field. The setter commands return
 * nothing.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.pool.PoolProperties;
import com.galdetix.api.project.data.pool.PoolSetup;
import com.galdetix.api.project.data.pool.PoolState;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * PoolControl proxy interface class.
 */
public interface PoolControl extends Device {

   /**
    * Mode and temperature-scale values as strings. The heat and pump mode setters below take a
    * plain String rather than a typed value.
    */
   String MODE_OFF = "Off";
   String MODE_ON  = "On";
   String SCALE_CELSIUS  = "C";
   String SCALE_FAHRENHEIT = "F";

   /**
    * All three observe methods use the same variable name, "data", and differ only in the type the
    * payload is read as.
    */
   @VariableMethod(value = "data", type = PoolState.class, dataToUi = true, unwrap = true)
   Observable<PoolState> observeState();

   @Command(name = "GET_STATE", async = false, responseField = "pool_state", responseType = PoolState.class)
   Single<PoolState> getState();

   @VariableMethod(value = "data", type = PoolSetup.class, dataToUi = true, unwrap = true)
   Observable<PoolSetup> observeSetup();

   @Command(name = "GET_SETUP", async = false, responseField = "pool_setup", responseType = PoolSetup.class)
   Single<PoolSetup> getSetup();

   @VariableMethod(value = "data", type = PoolProperties.class, dataToUi = true, unwrap = true)
   Observable<PoolProperties> observeProperties();

   @Command(name = "GET_PROPERTIES", async = false, responseField = "pool_properties", responseType = PoolProperties.class)
   Single<PoolProperties> getProperties();

   /**
    * Spa and pool heat modes are keyed by a String ID, while SET_AUX_MODE takes an int ID.
    * Setpoints are ints, and pump modes are Strings with no ID.
    */
   @Command(name = "SET_SPA_HEATMODE")
   void setSpaHeatMode(@Param("ID") String id, @Param("MODE") String heatMode);

   @Command(name = "SET_SPA_SETPOINT")
   void setSpaSetpoint(@Param("SETPOINT") int setpoint);

   @Command(name = "SET_SPA_PUMPMODE")
   void setSpaPumpMode(@Param("PUMPMODE") String pumpMode);

   @Command(name = "SET_POOL_HEATMODE")
   void setPoolHeatMode(@Param("ID") String id, @Param("MODE") String heatMode);

   @Command(name = "SET_POOL_SETPOINT")
   void setPoolSetpoint(@Param("SETPOINT") int setpoint);

   @Command(name = "SET_POOL_PUMPMODE")
   void setPoolPumpMode(@Param("PUMPMODE") String pumpMode);

   @Command(name = "SET_AUX_MODE")
   void setAuxMode(@Param("ID") int id, @Param("MODE") String mode);

}
