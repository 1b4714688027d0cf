/*
 * Stand-in for the Adfurikun movie reward SDK's data of one ad network (see AdfurikunMovieReward).
 */
package jp.tjkapp.adfurikunsdk.movieReward;

public class MovieRewardData {
	public String adnetworkKey;
	public String adnetworkName;

	MovieRewardData(String adnetworkKey, String adnetworkName) {
		this.adnetworkKey = adnetworkKey;
		this.adnetworkName = adnetworkName;
	}
}
