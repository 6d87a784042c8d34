/*
 * Holds one score entry as three strings. The constructor and Set never assign Position, so it
 * stays 0 unless it is set directly.
 */
package com.dravolio.numberguessingfree;

public class Score {

	public String PlayerName;
	
	public String ScoreValue;
	
	public String ScoreDate;
	
	public long Position;
	
	public Score(String PN, String SV, String SD) {
		Set(PN,SV,SD);
	}
	
	public void Set(String PN, String SV, String SD)
	{
		PlayerName = PN;
		ScoreValue = SV;
		ScoreDate = SD;
	}

}
