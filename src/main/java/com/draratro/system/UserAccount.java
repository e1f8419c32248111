/*
 * Holds a user's id, password, a date named as birth date, a points value and optional profile
 * fields. The required values sit behind getters and setters, while the optional ones are public
 * fields.
 */
package com.draratro.system;

import java.util.Date;

public class UserAccount 
{
	// Required Identification fields
	private Date date;
	private String userId, pwd;
	/**
	 * Stays -1 until setPoints is called.
	 */
	private int points = -1;
	
	// Optional Identification fields
	public String first_name, middle_name, last_name, email;
	public String address_line1, address_line2, city, state, country, postal_code, avatarid;
	
	// Optional Community fields
	public String skinid, connection_type, lang_code, birthday;
	
	// Other Optional fields
	public String[] fields; 
	public int[] opt_ins;

	public UserAccount(String userID, String password, Date birthDate)
	{
		// Delegates with a null email.
		this(userID, password, birthDate, null);
	}
	
	public UserAccount(String userID, String password, Date birthDate, String email)
	{
		userId = userID;
		pwd = password;
		date = birthDate;
		this.email = email;  
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getID()
	{
		return userId;
	}
	
	public void setID(String userID)
	{
		userId = userID;
	}

	public String getPWD()
	{
		return pwd;
	}
	
	public void setPWD(String password)
	{
		pwd = password;
	}
	
	public Date getDate()
	{
		return date;
	}
	
	public void setDate(Date birthDate)
	{
		date = birthDate;
	}

	public int getPoints()
	{
		return points;
	}
	
	/**
	 * Returns the stored value so the call can serve as an expression.
	 */
	public int setPoints(int points)
	{
		this.points = points;
		return points;
	}	
}
