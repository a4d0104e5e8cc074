/*
 * Fieldless value type: any two instances are equal, all share one constant hash code to stay
 * consistent with equals, and toString returns fixed text.
 */
package traffic.config;

/**
 * Data.
 */
public final class TrafficAlertCredentials
{
	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}

		if (!(other instanceof TrafficAlertCredentials))
		{
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode()
	{
		return -751438280;
	}

	@Override
	public final String toString()
	{
		return "TrafficAlertCredentials("
		+ "username=TRAFFIC_ALERT_USERNAME, "
		+ "password="
		+ ")";
	}
}
