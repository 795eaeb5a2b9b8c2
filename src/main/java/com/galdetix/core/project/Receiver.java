/*
 * Receiver proxy with one command that sets the surround mode by numeric id for a room. Nested
 * Gson classes read the surround modes it offers out of its capabilities JSON.
 */
package com.galdetix.core.project;

import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public interface Receiver extends Device {
   class SurroundMode {
      public String name;
      public int id;
   }

   @SuppressWarnings("unused")
   class Capabilities {
      private class SurroundModesWrapper {
         @SerializedName("surround_mode") private List<SurroundMode> modes;
      }

      /**
       * The JSON nests the list twice: a "surround_modes" object holds a "surround_mode" array.
       */
      @SerializedName("surround_modes") private SurroundModesWrapper wrapper;

      public List<SurroundMode> getSurroundModes() {
         // Returns null when the "surround_modes" object is absent. The result can also be null
         // when that object has no "surround_mode" array.
         return wrapper != null ? wrapper.modes : null;
      }
   }

   /**
    * Takes the id field of a SurroundMode and the room as a long id.
    */
   @Command(name = "SET_SURROUND_MODE")
   void setSurroundMode(@Param("SURROUND_MODE") int surroundModeId, @Param("ROOM_ID") long roomId);

   // Delegates back to the implementing proxy
   default Capabilities getCapabilities() {
      return getCapabilities();
   }
}
