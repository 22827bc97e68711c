package quamelio.webrtcsdk.interfaces;

import java.util.Arrays;
import java.util.List;

/**
 * Deployment environments, each carrying a lower-case tag that toString returns.
 */
public enum RunEnv {
	
	DEV("dev"),
	DEV_MIN("dev-min"),
	
	SIT("sit"),
	
	PRD("prd");
	
	private String value;
	
	private RunEnv(String value){
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
	
	/**
	 * The match ignores case: "DEV-MIN" gives DEV_MIN, while an unknown tag or null gives null.
	 */
	public static RunEnv find(String value){
		List<RunEnv> runEnvs = Arrays.asList(RunEnv.values());
		for(RunEnv e : runEnvs){
			if(e.toString().equalsIgnoreCase(value)){
				return e;
			}
		}
		return null;
	}
	
	
}
