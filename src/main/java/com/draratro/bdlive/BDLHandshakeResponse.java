/*
 * Collects the values of a two-stage handshake reply. setHandshakeP1 stores the salt id, step,
 * challenge and session id, and setHandshakeP2 stores a session id and a session salt. Both write
 * the same sessionId field, so whichever call comes last decides what getSessionId returns.
 */
package com.draratro.bdlive;

import com.draratro.system.CodeMessageResponse;

public class BDLHandshakeResponse extends BDLResponse
{
	// Instance Variables
	private String challenge;
	private String sessionId;
	private String sessionSalt;
	private int saltId;
	private int step;
	
	public BDLHandshakeResponse(CodeMessageResponse cmr)
	{
		super(cmr);
	}
	
	public BDLHandshakeResponse(BDLResponse bdlResponse)
	{
		super(bdlResponse);
	}
	
	public BDLHandshakeResponse(int protVer, int status)
	{
		super(protVer, status);
	}
	
	public BDLHandshakeResponse(int protVer, int status, int extendedStatus, String message)
	{
		super(protVer, status, extendedStatus, message);
	}
	
	public void setHandshakeP1(int saltId, int step, String challenge, String sessionId)
	{
		this.saltId = saltId;
		this.step = step;
		this.challenge = challenge;
		this.sessionId = sessionId;
	}

	public void setHandshakeP2(String sessionId, String sessionSalt)
	{
		// Overwrites any session id set by setHandshakeP1, while its salt id, step and challenge
		// stay in place.
		this.sessionId = sessionId;
		this.sessionSalt = sessionSalt;
	}

	public int getSaltId()
	{
		return(this.saltId);
	}

	public int getStep()
	{
		return(this.step);
	}
	
	public String getChallenge()
	{
		return(this.challenge);
	}

	public String getSessionId()
	{
		return(this.sessionId);
	}

	public String getSessionSalt()
	{
		return(this.sessionSalt);
	}
}
