/*
 * Holds pool and spa configuration as read by Gson through the SerializedName keys: temperature
 * bounds, pump mode lists, heat modes and aux types. Every field is nullable, so null means "not
 * supplied". merge overlays the supplied fields of another instance onto this one, and isEmpty
 * reports whether anything was supplied at all.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoolSetup {

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a PoolSetup; each
	 * of the seven fields is compared null-safely, with two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PoolSetup poolSetup = (PoolSetup) o;

		if (tempMin != null ? !tempMin.equals(poolSetup.tempMin) : poolSetup.tempMin != null) {
			return false;
		}
		if (tempMax != null ? !tempMax.equals(poolSetup.tempMax) : poolSetup.tempMax != null) {
			return false;
		}
		if (poolPumpModes != null ? !poolPumpModes.equals(poolSetup.poolPumpModes)
			: poolSetup.poolPumpModes != null) {
			return false;
		}
		if (spaPumpModes != null ? !spaPumpModes.equals(poolSetup.spaPumpModes) : poolSetup.spaPumpModes != null) {
			return false;
		}
		if (poolHeatModes != null ? !poolHeatModes.equals(poolSetup.poolHeatModes) : poolSetup.poolHeatModes != null) {
			return false;
		}
		if (spaHeatModes != null ? !spaHeatModes.equals(poolSetup.spaHeatModes) : poolSetup.spaHeatModes != null) {
			return false;
		}
		return auxTypes != null ? auxTypes.equals(poolSetup.auxTypes) : poolSetup.auxTypes == null;
	}

	/**
	 * Folds the same seven fields as equals, each null adding 0 and each step multiplying by 31,
	 * so equal objects hash alike.
	 */
	@Override
	public int hashCode() {
		int result = tempMin != null ? tempMin.hashCode() : 0;
		result = 31 * result + (tempMax != null ? tempMax.hashCode() : 0);
		result = 31 * result + (poolPumpModes != null ? poolPumpModes.hashCode() : 0);
		result = 31 * result + (spaPumpModes != null ? spaPumpModes.hashCode() : 0);
		result = 31 * result + (poolHeatModes != null ? poolHeatModes.hashCode() : 0);
		result = 31 * result + (spaHeatModes != null ? spaHeatModes.hashCode() : 0);
		result = 31 * result + (auxTypes != null ? auxTypes.hashCode() : 0);
		return result;
	}

	public PoolSetup()
	{}

	/**
	 * Null fields in other leave this value unchanged, so merging can never clear a field; lists
	 * and nested objects are shared by reference, not copied. other must be non-null, and this
	 * instance is returned for chaining.
	 */
	public PoolSetup merge(PoolSetup other)
	{
		if (other.tempMin != null)
			this.tempMin = other.tempMin;
		if (other.tempMax != null)
			this.tempMax = other.tempMax;
		if (other.poolPumpModes != null)
			this.poolPumpModes = other.poolPumpModes;
		if (other.spaPumpModes != null)
			this.spaPumpModes = other.spaPumpModes;
		if (other.poolHeatModes != null)
			this.poolHeatModes = other.poolHeatModes;
		if (other.spaHeatModes != null)
			this.spaHeatModes = other.spaHeatModes;
		if(other.auxTypes != null)
			this.auxTypes = other.auxTypes;

		return this;
	}

	/**
	 * An empty list still counts as present here; only null fields make this true.
	 */
	public boolean isEmpty()
	{
		return tempMin == null
			&& tempMax == null
			&& poolPumpModes == null
			&& spaPumpModes == null
			&& poolHeatModes == null
			&& spaHeatModes == null
			&& auxTypes == null;
	}

	/**
	 * Boxed, so a missing JSON key leaves it null, which merge and isEmpty treat as absent.
	 */
	@SerializedName("temp_min")
	public Integer tempMin;

	@SerializedName("temp_max")
	public Integer tempMax;

	@SerializedName("pool_pumpmodes")
	public List<String> poolPumpModes;

	@SerializedName("spa_pumpmodes")
	public List<String> spaPumpModes;

	@SerializedName("pool_heat_modes")
	public PoolHeatModes poolHeatModes;

	@SerializedName("spa_heat_modes")
	public PoolHeatModes spaHeatModes;

	@SerializedName("aux_types")
	public AuxTypes auxTypes;

}
