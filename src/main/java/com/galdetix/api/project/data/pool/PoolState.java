/*
 * Holds a live pool and spa status snapshot read by Gson: modes, setpoints, measured temperatures,
 * the temperature scale, the pump button, heat states and aux state. All top-level fields are
 * nullable, so a partial update can be layered onto an accumulated state with merge, and isEmpty
 * reports whether a snapshot carried nothing. equals and hashCode cover all twelve fields, so two
 * snapshots can be compared to detect a change.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

public class PoolState {

	/**
	 * Only the exact same runtime class can match; each of the twelve fields is compared
	 * null-safely, with two nulls counting as equal, and the first differing field ends the check.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PoolState poolState = (PoolState) o;

		if (spaMode != null ? !spaMode.equals(poolState.spaMode) : poolState.spaMode != null) {
			return false;
		}
		if (pumpMode != null ? !pumpMode.equals(poolState.pumpMode) : poolState.pumpMode != null) {
			return false;
		}
		if (poolSetpoint != null ? !poolSetpoint.equals(poolState.poolSetpoint) : poolState.poolSetpoint != null) {
			return false;
		}
		if (spaSetpoint != null ? !spaSetpoint.equals(poolState.spaSetpoint) : poolState.spaSetpoint != null) {
			return false;
		}
		if (poolTemp != null ? !poolTemp.equals(poolState.poolTemp) : poolState.poolTemp != null) {
			return false;
		}
		if (spaTemp != null ? !spaTemp.equals(poolState.spaTemp) : poolState.spaTemp != null) {
			return false;
		}
		if (scale != null ? !scale.equals(poolState.scale) : poolState.scale != null) {
			return false;
		}
		if (airTemp != null ? !airTemp.equals(poolState.airTemp) : poolState.airTemp != null) {
			return false;
		}
		if (pumpButtonState != null ? !pumpButtonState.equals(poolState.pumpButtonState)
			: poolState.pumpButtonState != null) {
			return false;
		}
		if (poolHeatState != null ? !poolHeatState.equals(poolState.poolHeatState) : poolState.poolHeatState != null) {
			return false;
		}
		if (spaHeatState != null ? !spaHeatState.equals(poolState.spaHeatState) : poolState.spaHeatState != null) {
			return false;
		}
		return auxState != null ? auxState.equals(poolState.auxState) : poolState.auxState == null;
	}

	/**
	 * Combines the twelve fields in a fixed order, a null adding 0 and each step multiplying by
	 * 31; it checks the same fields as equals, so equal snapshots hash alike.
	 */
	@Override
	public int hashCode() {
		int result = spaMode != null ? spaMode.hashCode() : 0;
		result = 31 * result + (pumpMode != null ? pumpMode.hashCode() : 0);
		result = 31 * result + (poolSetpoint != null ? poolSetpoint.hashCode() : 0);
		result = 31 * result + (spaSetpoint != null ? spaSetpoint.hashCode() : 0);
		result = 31 * result + (poolTemp != null ? poolTemp.hashCode() : 0);
		result = 31 * result + (spaTemp != null ? spaTemp.hashCode() : 0);
		result = 31 * result + (scale != null ? scale.hashCode() : 0);
		result = 31 * result + (airTemp != null ? airTemp.hashCode() : 0);
		result = 31 * result + (pumpButtonState != null ? pumpButtonState.hashCode() : 0);
		result = 31 * result + (poolHeatState != null ? poolHeatState.hashCode() : 0);
		result = 31 * result + (spaHeatState != null ? spaHeatState.hashCode() : 0);
		result = 31 * result + (auxState != null ? auxState.hashCode() : 0);
		return result;
	}

	public PoolState()
	{}

	/**
	 * Copies each non-null field from other and returns this, so an update with only poolTemp set
	 * changes poolTemp and keeps everything else. A null in other never clears a value, and nested
	 * objects are shared by reference. Fields are independent, so the order of the checks does not
	 * change the result; other must be non-null.
	 */
	public PoolState merge(PoolState other)
	{
		if (other.scale != null)
			this.scale = other.scale;
		if (other.spaMode != null)
			this.spaMode = other.spaMode;
		if (other.pumpMode != null)
			this.pumpMode = other.pumpMode;
		if (other.poolSetpoint != null)
			this.poolSetpoint = other.poolSetpoint;
		if (other.spaSetpoint != null)
			this.spaSetpoint = other.spaSetpoint;
		if (other.poolTemp != null)
			this.poolTemp = other.poolTemp;
		if (other.spaTemp != null)
			this.spaTemp = other.spaTemp;
		if (other.airTemp != null)
			this.airTemp = other.airTemp;
		if (other.pumpButtonState != null)
			this.pumpButtonState = other.pumpButtonState;
		if (other.poolHeatState != null)
			this.poolHeatState = other.poolHeatState;
		if (other.spaHeatState != null)
			this.spaHeatState = other.spaHeatState;
		if (other.auxState != null)
			this.auxState = other.auxState;

		return this;
	}

	/**
	 * True only when all twelve fields are null, for example a snapshot whose JSON held none of
	 * the mapped keys.
	 */
	public boolean isEmpty()
	{
		return scale == null
			&& spaMode == null
			&& pumpMode == null
			&& poolSetpoint == null
			&& spaSetpoint == null
			&& poolTemp == null
			&& spaTemp == null
			&& airTemp == null
			&& pumpButtonState == null
			&& poolHeatState == null
			&& spaHeatState == null
			&& auxState == null;
	}

	/**
	 * Has no SerializedName, so Gson matches it to the JSON key with the same name as the field.
	 */
	public String scale;

	@SerializedName("spamode")
	public String spaMode;

	@SerializedName("pumpmode")
	public String pumpMode;

	@SerializedName("pool_setpoint")
	public Integer poolSetpoint;

	@SerializedName("spa_setpoint")
	public Integer spaSetpoint;

	@SerializedName("pool_temp")
	public Integer poolTemp;

	@SerializedName("spa_temp")
	public Integer spaTemp;

	@SerializedName("air_temp")
	public Integer airTemp;

	/**
	 * Replaced as a whole by merge, never field by field.
	 */
	@SerializedName("pump_button_state")
	public PumpButtonState pumpButtonState;

	@SerializedName("pool_heatstate")
	public HeatState poolHeatState;

	@SerializedName("spa_heatstate")
	public HeatState spaHeatState;

	@SerializedName("aux_state")
	public AuxState auxState;

	/**
	 * Unlike the outer class, enabled is a primitive boolean, so a missing key reads as false
	 * rather than absent.
	 */
	public static class PumpButtonState
	{

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			PumpButtonState that = (PumpButtonState) o;

			// Compared with != because enabled is primitive; only text needs a null-safe equals.
			if (enabled != that.enabled) {
				return false;
			}
			return text != null ? text.equals(that.text) : that.text == null;
		}

		@Override
		public int hashCode() {
			// enabled true gives 1; with text null the result is 31 * 1 + 0 = 31.
			int result = enabled ? 1 : 0;
			result = 31 * result + (text != null ? text.hashCode() : 0);
			return result;
		}

		public boolean enabled;

		public String text;
	}
}
