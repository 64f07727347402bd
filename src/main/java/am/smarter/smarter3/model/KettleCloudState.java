/*
 * Lists the kettle states and maps the status strings onto them; fromString matches exactly and
 * case-sensitively, so null, "idle" or any other text gives UNKNOWN.
 */
package am.smarter.smarter3.model;

public enum KettleCloudState
{
	IDLE,
	BOILING,
	COOLING,
	KEEPING_WARM,
	FACTORY_RESET,
	UNKNOWN;

	public static KettleCloudState fromString(String state)
	{
		KettleCloudState result = UNKNOWN;

		if (state == null)
			result = UNKNOWN;
		else
		{
			if (state.compareTo("Idle") == 0)
				result = IDLE;
			else if (state.compareTo("Boiling") == 0)
				result = BOILING;
			else if (state.compareTo("Cooling") == 0)
				result = COOLING;
			else if (state.compareTo("Keeping Warm") == 0)
				result = KEEPING_WARM;
			else if (state.compareTo("Factory Reset") == 0)
				result = FACTORY_RESET;
		}

		return result;
	}
}
