package com.draratro.network;

/**
 * Every field here is implicitly public, static and final because this is an interface, so any
 * class that implements it or names it can read these constants directly.
 */
public interface EncodedChunks {

	// Base64 chunks; allEncodedStrings lists them in this same order.
	final String encodedString0 = "VGVaUSQuXiASRg4CLxIsPSs+NyUzLl4rWQA3al0jCiU9IRpWWDpYBzQuMRQXVFJVERkSBhQhX2dbU1NQC2YCbg==";
	/**
	 * Each chunk is 88 Base64 characters ending in "==", so it decodes to 64 bytes: 88 / 4 * 3 =
	 * 66, less 2 for the padding.
	 */
	final String encodedString1 = "YFBlNQ4nXz0dOicwBzRcMiIgNlofIjk3AHAvQ1gbVC8qMQYyBgIHBzU2MgofOQ9UEEcGUBZAQEdRTlNmb1Fnaw==";
	final String encodedString2 = "BlREUDQzJx00AlQcDB4cGChANDwNEQgbBkIqcQY4MSEFMRxQPDRbAlREDTY5CVETHUEGCQIfWn1aRWllcnJCTQ==";
	final String encodedString3 = "fFBpMAc3FFYyQjwfDA9WGFYQPwYCHwc5X0g1C2cAUzwgCCc9KhMeRlcEHzULPgshIwccKAEaRlgJBG5kc05ncw==";
	final String encodedString4 = "aHljViUcPx0XEAcYJgBcHhELPTwoESQGR2c0cAVYMAQzEQ43WjEONTMlLwQPXg8fDzURJk4eVHhyW1V2AF9laQ==";
	final String encodedString5 = "dwZkJFAhDF0VHQARJiY8MAIFXCQrEQUEcQYrQn4cFQEnITIrDUsAODwkLyccDWkzFhQcXTs7BUxqUk5tUgNAcQ==";
	final String encodedString6 = "YlMFKwUeNxwgLzA2BhxQJRVDXTIYXy4VRHUZBEIpCBRTLQBdCkcCNCoWBRk7BEskRDBdA0AQeGZ8b3F6DlxeXg==";
	final String encodedString7 = "S3FWCiBXEAU/Qx9DAxwNRDJANywQLiI8VVVbZHYFAzQdIgNUXh05ADc0WTgDNQ0oHTxfJhsaUU5yW3hceUV/SA==";
	final String encodedString8 = "aWEAICsPXyc0HzEeIRtWRioINFgSAxMDVnwcdEAUEDEqVUUNKEUqO1QdPgEeWnIjACpbCjQwRn91YnB0alJAbg==";
	final String encodedString9 = "Z0ddMFc2A19SIwExBEAtPlMaNgoGB1sXUwpbcAsiKRE7UgAsMiAqMjEUJDxcXgMEIBQJMi9CBWN0Rlp0ewZDDA==";
	final String encodedString10 = "RQEAViNUKDU2GQgwUBgwPxwbKBgEIF8FZkI8Z2tUXDgsPC8KMSI1NlEkIwsvJgoOQTosCEc9cgV8fWkGQX1bSg==";
	final String encodedString11 = "V3MBPggqHi0pOilEEDgtDA1KMAgnIVJaAnAUW2Y9EjEaCgEQGzs5J1M8HioGKn0vDTwGEi5BYU5qX2NlYQZteg==";
	final String encodedString12 = "c3NqKxM2FjY8JytGHy0PBB0bVRElEw9ZXHNdf2gaIjBaEkMRXj8ZOTAZBTZULX0GNjEqJy0deFFxWVdzTHJnag==";
	final String encodedString13 = "dmBiKCA0LzwkET0XDx4JEFE7DC4iUiBde38fVEQfPAQeIBULARcEHgo5KhAfPW42BygfJB8yV1ZoYHNWSFR4CQ==";
	final String encodedString14 = "X3UBF1UUMAc/J1xEDjogRAc/KQA8GgEacFgqWXAAVEY5AhMRDygDPStACAsZBEFdGUICMRAgX3UPdl5SdG9bTA==";
	final String encodedString15 = "fVVgACAsFgNTEFcyFk0CGQMILgEtXCkdckg8dXsqIw06CjEjGwotEygVWjgcOFIABwgjUU4lQU53R1hWYUBAaQ==";
	final String encodedString16 = "eVZCKAAeKAczQgY9Ug8hBRxFIx9fLiM2Q2cpeFg/NDs8BCAiLjYHGQZDKkcZHm5TJEoMXQM6b2xyZ30CAG1vUw==";
	final String encodedString17 = "WUdZPlAsMwggTVMFXAQOLyAwEgUjABAtZ2oGYwsDKjI9HhgdPRQ8OzczEyopCgMXRSQ7U0FEYmJbBgxcSltxXw==";
	final String encodedString18 = "R0hxFioQAyssAVMzEBMBRAk/LSIYIToKWX0vekUqJB0BMTRdW0IbMQkyAgpaP34cQjobDT4wcVBTc24FCUdFcw==";
	final String encodedString19 = "dgBdEgsOXiAMPBIgEiIENgwqIyQIGhhWRGsaa2cKDzkcJSdcOShaOzQbOkoXBk9QGShTF0BGU0AIUg96AF8PUg==";
	final String encodedString20 = "fXd7NDIvViAgQAEdPBgGIlFHBCUHAB4ATgUdRwc/LUEeKRwoHRkKHys9XhNaOU4qNAEHBCY3TFJudgtzalFfXQ==";
	final String encodedString21 = "XXEAVik8M1owIBJHV0wcFwpHXCgiKTshdVw0QFocFQ0dMzxXJiA5SVUTHj4ZB14xRkoMKA0kfWZKQVhNDXZGdg==";
	final String encodedString22 = "AQR0MCMpFx8QTAAEHTkkM1UrVTkPMyMCdUAoAng0CAQ7FR4CJiskIQo4KR0dWVQOB0cBHwYZYmJxX19+aXBmQw==";
	final String encodedString23 = "VAFAKVZXDRgCQjICFSEkLCsDCDoAXV4BW2skfmYALDEfHzAjPAIqOg1OMQQoNEEyASEtJC8gYlpyeAoHTk15dA==";
	final String encodedString24 = "eFZyJyMqLiMpBT0QKA1QRDFCNSItPSMkBHReQVBdEU8YMAEqOkcEFx0tMxUrD209DTcIURsMeQx2B1RGYXlCQQ==";
	final String encodedString25 = "S0VGDzAMHCBRTRIvMTsoJz0aDT4MKi8ncXw5RFFfJiMdN0ZXBisHMj0/XDcJD0ohDysRFURDfkQKWlphVwV0Sg==";
	final String encodedString26 = "aHYLKAIfDhs/BBUPJCUdPFw5LgwtDQdecAM+XgMsKThZBQcNMQMpChYCMhxeFlknEBwfDxg/QwBwD0xZW1UDfQ==";
	final String encodedString27 = "CVwDJF8tHAwVHyccMxYkMic0AQQtXj8BX1cfZlwMDh4hLREBPgpcJFQeGgJaD30xMh0nLhYfbX1gUE4FUHFAVA==";
	final String encodedString28 = "X14AICENN1spRgolJzEkABRKLRMZJSk7cX9UV1tUHU8hDT4nLyEEPjYVUiEUPQggHAMKDBQ2Z31RRA8Ea1EEeA==";
	final String encodedString29 = "BGd5UCc+LwgzJC8mFgIcExIxLVoaMgM4RlE+WQIYFwIaBEFcMzwjFBUWHhc3H1VcEAsPDgckX0Z0ZXpdSAJbDg==";
	final String encodedString30 = "U1sBJyhVHF8MAh8lMBczLRYbHCkBDBpXfmgsR2MkHBszNC01JggDRyEZJzdaPX4iQjsFEhoWRFlsTUhHSX16TA==";
	final String encodedString31 = "RkpyAzIiUg4xMQQ5NBI0NFRCNzsSExILZF0BBUQjMiYMNiQjExo1GglHHxM7AloOLR89Kw83BHF1UVgEXgd+eg==";
	final String encodedString32 = "WUhRJwouMBoxRCswMRhVNjcgLyVZUw0jU3wmeQUCHE9SMi0gIgYuFBMyBTgLX2knFhQBCycWX1lubWFzYAEBAA==";
	final String encodedString33 = "W2JpUDQzE1wwBSk3UTwgBVUwBFMJJl4Jf2cqUXkFXAUBAyU/Bx5eCjYtWSgvB34qMBdYUyAOUgB/fXRkeW0Fbg==";
	final String encodedString34 = "QV9lITE8MzsWPys2XAMHHQEqKjEpLAwDXWgFflAiNTQYDBEQMhUeMVFGLB0FFgwBRhFZPxQ9fWZIZWx6SntNTg==";
	final String encodedString35 = "YUFVVBY8NTsyMhNBATNdB1A+ByxbBhMFfmNff0QYVTo6AwM2IyIlGRcROTsfXlkGBRhSUQ4xAll/fVh7bANxdw==";
	final String encodedString36 = "QmsKKRQoLgYcIRAkDAIjJgJKFTwQCTseVWMDdH0nMjEgIkNQUjBWIgsdCjs1I0FVA0FeCic/cGwNbkNYbU9RSg==";
	final String encodedString37 = "SHdKEj8VLChVPCgGEC9VRBZDNS5cHTwVZGckenNeFhkZLAQoPSs3SQchBwJYWnQvADooNxsnc2V9DlpYCFMGCw==";
	final String encodedString38 = "A35xMhY/DgYoGBIvIBdXAxAFXF0eKAEOUmomeHosA0YFDDAzDz5bMQgZJj8eBQIWLUslKCcxT25JWVBbYAQCDg==";
	final String encodedString39 = "X1l/HCFQEwQPFwAvFyEJGDIkPRocJjIFeEtedVw5XT4kHyQCPRoFHjYwEjgKVG0JASsBCRw1cgZxXnRUYkF0Xw==";
	final String encodedString40 = "CEpgXggqARtUGScxJh0VFxUVFQocByMieGZVUkAICiEzKgFVCBYZPyg4DT8iAE8SAyY/NANHDHVodnhEQXUGTQ==";
	final String encodedString41 = "dH5ECzMSCyMSGShAVDFcBwgDIB88BiItRUAFREsJVSUiDB4JAUAEHyktMUouKF5WHQcJPR4ucUFQAQEEYnNEWA==";
	final String encodedString42 = "ZgN5AAlQMiQrQQcjIwEpETIqUjMvIigaBHMpdgQOJhRTLRgyDEQ/Ox8QEThUBlxSHkAOAEM7A0VvAXVCTk9Dcg==";
	final String encodedString43 = "fwJhIy4sIBwfAzMWUTwkJTM0EBlTOVI1bl4BQVUhICIFURYiE0oGOFI+OisJDXMvEDElLA0hWUxhTUtuaQV6CQ==";
	final String encodedString44 = "RWtEDisNDAMLPisSDhMtFjRFPzMGLxsLAVZaVGIrMicICQQrLCgBNCcTARNVNg0zQktYBgYdYQRoAglHc31tVw==";
	final String encodedString45 = "AHcHFANWKBYDIScPCxtTLCM4CTk/Uz8cVnUDBEsEExIAMi5QJj45GT8iUwUYXgJdAiYSEEcHTXdPWkAFWlxFYQ==";
	final String encodedString46 = "XXhCCFMIMVgPTVEMMy0mJT0AHzIPAh8+d0A8VlcoUhgSVDk2O0Q5PCIYHT40GFUjIRFfFwImAXF8AXdvTwNjdg==";
	final String encodedString47 = "Z3RKExcMHgQxQx88DjghBCw3JlopKD44DF1fWnlbCTYNFjgICAQpFTMQPRsiPmkmRjgSFz8WfV5iRQ8HDFhNaw==";
	final String encodedString48 = "BF5VLgMrMC5dDykSLz8yLSdELhsuLw0Le3Ffdn4gNgNYJzUVDDc7OytPDzQhXVYRLRMKKCATR19wdA5ZbGRcUg==";
	final String encodedString49 = "WGJxUC8NEV4DEi89CzEKQVMWXRISDjomXgoKC1NZARNYMUMoJx8IHFYnOyg1VXpUMhdSMxIfAmZ2Dg1+a0MBUg==";
	final String encodedString50 = "ZHVmUREHLwQvGzcsCBIUQisTIAg4IQ0Bd1tfaVoiLBUbLy4jKQgmKCEiGz0CAVcMIBEvIjBCAltPQ1QAcmZDSw==";
	final String encodedString51 = "U10AJDIMAVgrESo4UyQcMixGDQIELCA5ZFBbf0EcMTwzE04RJxYISTYnJ0Y6JgwyQBgAVi0iBWB7blBDAF9CSA==";
	final String encodedString52 = "QEZrCBUcAzgXIAJMAAwxAxU1IgECWA4/XncIYnRfPzkPUQA2UjAdOAE8Jj4cLQkgMBg/NB4iAAJrYU9ECllSUA==";
	final String encodedString53 = "XFBiASU/IzsnAg8UVEQOMBdAHDgZBQ0MW0MGYQIJFgMFVzwCOhM8PQY4PjA6HFIfABo4KEEDYA0IWltVXE0Paw==";
	final String encodedString54 = "QXBhXzUvUCkjRz8bMyxTOC1BFlsvOhleA3QVXHUEHUAvLjw/GQYCGgI5BCoBC1IEIBUvPzMkTXh+VnJgCX9taA==";
	final String encodedString55 = "WHtaIz82PDgkMS8UXSAcRxA2UDIPP1M8Q10qUkY/NU4MAj4pKRMLGFUZJD0fOmoGJhcEFBgaemV8BF9icAcCWg==";
	final String encodedString56 = "QGJ3UA8KIh0UBBYQFicEBQwqJzEDOwMbfEI7CwEqNUAcESEPI0RXO1FDJzoBCUJWGzlTIy8bAQxaZ0AAU2BxWw==";
	final String encodedString57 = "Z0Z5HA9SBFYTLwYTNDpXBTUgJxxSJBstAEIfR3EGNwUMPjQCDQpaHz0bKDUmWkgvDhYFPSJADVNpBnJOamVGUA==";
	final String encodedString58 = "AwMLVxA2NQEoGQ4UKhIvD1E6JFgjOBhbZF4IcmILEgYNHy4wGko6Gi4mPkojL0JVQiVbBhAXXGIBeldgTwJSQA==";
	final String encodedString59 = "fVhGJCgjVAckTDYvUiBWBAs7PDo6UyQlDQMKelMKAhEJFCEdGxMgFFAfCToAK3MzQAgNMRA3Y11RWgxabQUGfg==";
	final String encodedString60 = "Wl1KCCAyFxooBwc8LC8BDRQIAjIwIRAjWlM/C0EoFxMqCQ8rEyQJHFU/IyQ+LVQSDSJdFQYwUkVqRlFGcnB1Sg==";
	final String encodedString61 = "ekt5MVQOP1oLRwYlUC8MFiRFNS85AAZfZndbXGADLUUOXg1TIhwqHQgBDRkOKHQVGiIZFQABQVAMc1hvDWR4XA==";
	final String encodedString62 = "e2NwVBEvUgUPACYCFgMiFwRGVwATUgs1U1AUXgcCBiUJPiQdX0AXGjceLycUPVwgHRldUTwSAEFBdAhiamdfcg==";
	final String encodedString63 = "fEtECQcjFBUVAy0DFz0ATAEhVSMCKQcbRwc5WVogUSMFF0ERWEU+AhdDKgUhKwMWDjMzXAQhAl9xeXRNflsCcQ==";
	final String encodedString64 = "WV1DKwg8UgldOhcRNj0KQBA4V1InXFMsUQM8fl1UKUc+Hj4PLz4KATwfUjQUPkM9ThARIhYDZ2xCUFNRa25AfA==";
	final String encodedString65 = "VWhJKywqETU/DwQ8LRwQRSs9PFk/PFocYHghcQIXHT0fHz8NAAI3IFwCXyoZPm0TBx4sKCMyYlAKRE1caXoDeA==";
	final String encodedString66 = "SwJnJzAFMhlRQC84CCYIAAscDBI7DVwnWWoDY3gkEhJYLQUOWys9SFISXQpUKmgSMSI5NBExb15UT21Wf2FGAA==";
	final String encodedString67 = "U39yJTw1FBVRRgYcCRwGTFMFD1wCOFoKUgEVfAojFTAmCkMoCkcmAjIjGQQeNEsHL0s8HCMaXXdReGFkfW1vaw==";
	final String encodedString68 = "YAdgXlYyF18kGhQPVhs3NjxHP1owIwEaXWVZdgc/MRQYNR5QKBkbJSItACIZB3gJRDtfNg4ZAlILD01QTgd2Vw==";
	final String encodedString69 = "Zl1GVFYKHBYqLCAXIjwrMQQxUyQQDQtWVloCZEgLEEItBxBXPyskOghGXzwvCncRQkUvFRMNAkdLDktFVQFAdw==";
	final String encodedString70 = "ZgJSBS5XLhsrGjwbIAJQN10CMi4yWARYY0sFA2ckBE8KDkcPBTgAPwcmHRUjC34rMSIsLEQwfwBcBndmag9TSQ==";
	final String encodedString71 = "RmZFKQoJLS0QIiM8JEMCQwEqFjIDHwBcVnUKUlc1LjwTDQEvISBdEl01UkAmHnALIxAbXT83XXtheHpnf1AHCQ==";
	final String encodedString72 = "RktSIzwKXggcTCEEATciEl0bHwMtE1sjblMnQGgLChxeC0RUBic3P1Y/X0EoBg4cM0ZdVwEBAXh+eAtcSH5GSw==";
	final String encodedString73 = "YEpBVVQvBSsNHSg5MUw2Oi9FISIpEQdbeF89QndaAABbVgERLCULOzwuKSY7VAgEQRUSKiUhAg1UYAkFXHhndg==";
	final String encodedString74 = "d1FUKlFUViYQB1UvDwwROBc8XFIvGhwFDXcaA1wkHEExFBYmHktcSFMCESc/X0sQNAMMMSAzd1t2fVYFSmdzYQ==";
	final String encodedString75 = "fUVqIQkzAgQvJSBGPToPBC4mXCMTXSs4bFpUSUEvKAY6LyM1XBc5JysnEQYEBlwoQBUPVgIkAmZzfFJjDX9bCw==";
	final String encodedString76 = "WFRfABcxByZWGCE0NTM1MQcQUAcvDTosDGMhcl9bKEEJXy4mU0oLJFQhUx8ML308Jx4HLhIRbF0BVk12cERkSg==";
	final String encodedString77 = "AQJHAhYxKS0qRS0sAy00Hx86HClfXl4gBHw+V2Q0BC84KkErOzoeMSEUXScqX04HQxcxEyM/TExeQWpxegMAaw==";
	final String encodedString78 = "CXZ4Cj8gJw1cMjERCxk/RSshITETByEiBgcManUXMSMIFxQTADYrFwI4GAQPGWgcOzM6PSYSfU5ac0xAbFREYA==";
	final String encodedString79 = "XnZ+MA8yNyMDByAxD0QWAhMaMwwNJSYeckYffmokDCcCLkIAEhQMElckMz4GLVEnBTwPPSBHbFhXXmtgDVRwUQ==";
	final String encodedString80 = "YVFqIFEiBTstLw4mIDpSRCY3EBhbGS0ZeWokVXALNDY8DDMBHR4AGyMDP0VeGFM3AkEuEwA2X3x6DkhdCXAAQA==";
	final String encodedString81 = "VV1aP18fHBo2AjJGLyBROC8xPS1dPDgcAQIUW0gVKAVaLAM3IkUHCVYHXgNdOmMgMCE6CEI5e0xZenQOe2RmVg==";
	final String encodedString82 = "AHNFLAQgHyErBDQUCkMIR1MBCAYODRgeUHM1QAZeDDMfDB4zDhMhMVAVWjA7JGErFkIRBD8FW0RxTgEDUHgGaQ==";
	final String encodedString83 = "WHNpNDxQEVYdGx8hNkAMGikRVlgPGV8cdgM6VkNbFQcTNRkqWiUnNBYZPAElPQ4rG0QeDSENZmRCA0NOamdgSA==";
	final String encodedString84 = "XgpENDIuVCVUAyIgM0ZSQFIWAzE9BgMGbksqdWAIHEYgByYwDCEBH1YyOhQBFQgTRDgOPRoMV0xaek1gfGdmSw==";
	final String encodedString85 = "fEBCBCslIFwEMyAYPxYBRFQkLiI9OQwtbnEHS0sbUC4TPg0cBkQ1Gh0iLz07CGJTLgMIDREwXnV6RFUEVFR+Ww==";
	final String encodedString86 = "dUZ8PAdeUjsuACQlPCwBGRQbLl8jAjM9AmQMUWE3MR1ZNjE9UzUOJRc1WxglD34wRSooCCRDeU4NbUp+dG5wSg==";
	final String encodedString87 = "YwVEHg8cUSUjHlEnUBgmGFcAXS0EEgxeWUIVV1xUKS8qIDQcASRbIxM0GEo3LXgoRR0vVzRNUVJOTX1DcVYEew==";
	final String encodedString88 = "e3ZGMwNeHD4/OQQeJwM/EC8wKQIoGgEZeUgGUEIKAAEuCCEMLzFbBwpOIzkKBW40NgQuVDw4ZWB/B3xNeg9FSA==";
	final String encodedString89 = "clRXEggTCiESQDQ+UhgmRT8CFDIvOgUsd2EhRXwnAQcyFQ0HXyc6EQgVWxUaNW8yDUAiKB8SBg1Bc1N4dl5yfQ==";
	final String encodedString90 = "VlZ3PDAWDx0cMB8mUkEVDTEXVlgwGV1dBlU3VmdfKjQxUj0NUkAjKFE4MkokAngNFh8jNiYVbUFRc3hWdkRzTA==";
	final String encodedString91 = "e1NDNVctFikOOx0EV0UrHFYjUl8fER4nf2gUel49LgUqNERdCh4bPlwDGTArWFgCDkMAHDxHWARueWNwVWRkSQ==";
	final String encodedString92 = "e3pUKBUFKz8vEj8bPUc0N1EZCDwOKlMnQ1khUVo7Hy0SJQEnIgVbEVU1CiIvKUJSND09Kh47Y10ADmEDC0AGfQ==";
	final String encodedString93 = "CGNqIF4iJB5cFxAyFkALRQwHFi4wOS4ue1MkAHQcKEcmPCJSIyQdCT0TG0MpLk8KJBYMAi0dc3lxWGlaa3xxfw==";
	final String encodedString94 = "fVhfIwQMCAhdAylHNh4VNBMVKA9SDl9dVn8fcn85XBFbHxMyWwI8BzIGPBcaFEJdIDsFUTIycEBAVHVVSXtzcA==";
	final String encodedString95 = "X35dIwMXDBYJRR8YDh0rHQ0+ByQtGFMOW0M1Z185V0ENMyJXHzwiJDcTBj0+BmESOyQfFBU7Q3xATU1xdHAOeg==";
	final String encodedString96 = "W35GFTwvJSImJhEFHQEtQgA+Ui8EJjwje1gvW1BUUxEsCAEfERkhSVEGA0YrNkIHIRocBBRMRkZqTXpgVABESQ==";
	final String encodedString97 = "a0tLNB4DKQE1OFEdDgRRHQIFMgMrGxxXcl0OfkgXXA8yDBYgKhU1E1Q7BR4mK2pRMSogIhECZ1hUQFdVdGBHaQ==";
	final String encodedString98 = "XVBLDyA3LFk3QhEPUkIPISIqUBxcBR8OAVQoZgYKDhkMPBQWGwAENDIPJRk9GnEPDwJdDAEcUG0Pe1dhbGRHQQ==";
	final String encodedString99 = "VVUHDgtfPAcmRyAYU00gBRIYFh89GwMYREAkZ0ReF0VSDQ8IAAsfRFE4WiA7BW8TGyMqAkUcA1hsfXNFQXgDVw==";
	final String encodedString100 = "AwEAXw9UPB5SOFAZFRwmExUBLhELOwQ4d3A8ZQAcVSEgDQcUMR4hHQcTWzlZB2MuRwMxFx0iAwVuY0FafmNydg==";
	final String encodedString101 = "YGBfLSI2N1suOgo+HTcORxYqMggaDiQHRHA6ZV5bUyA9IS5WHhVbRgEnPEJbIWxdPjAbAjMlZndgfF0DX3hASg==";
	final String encodedString102 = "BwJQBBElHB0HEgRBPzAkIjYYDSw4IQZZQwVfAlRbFkISUi88KSMOBx0cEkY1I1FWFEElAw0lVm56Wg5PTVBUew==";
	final String encodedString103 = "BEVqVQ4yFA4SHwYfHSAJM1wmBlkjPFMkXWU4fEAeJgMePC4dJhldI1AiHhk6Hl8tRAoyPA86dERbTlEHfnJbcw==";
	final String encodedString104 = "eVUGHy4NMT0dECJFBhhRMy0BKwoIOgsleQEdBX5aVUI+LxESWyVeRxY/DxxYFl9dIDk+HC8nRAB7QXZTaXlbXA==";
	final String encodedString105 = "Y1h+VikxVj1UBlE3KgIRMSYEAg8fDlwCQmMsfnFfEDAvUjEiMQEoPgYxPAo5ImwnNkYDVxwbc3B2WGkCTnhnWA==";
	final String encodedString106 = "RgpBMCMrUT5UDy9EFC9RMxJBNgcHPF8WVVEAalkEVTAiLE5TWhkBQFUbEicbHn0tPTMjVRgaUQR5e14EUwRAbg==";
	final String encodedString107 = "ZUsAKSsUNChXEDwjIC8IRjFGCAIfCQ4JfmoZRQYhVCZZCQY1IzAIMxUkDB9VDlUOTgI5CQM7eH1AdXtDSXlnVw==";
	final String encodedString108 = "XQBrNB8tEzomL1YPBzo3NgsHDSoPWT0KcmoUYgY6FwQvJyAzUktXBQgFXxRcI1YLAR8zCyAEd1lzWVdGenEFcA==";
	final String encodedString109 = "f3xpPAkBFy0QFigsHTYkPyomMC4zWCdaTH4DVEFcKT4iPEM/LQY8SSpEBjQMGXNRRQcHUCU1dlVoVQF4c1VGag==";
	final String encodedString110 = "WnVYAlAMHzouPj0nPx4pE1Y8Jik8AwAuVVwqaXwJDgBfMRgtLhkOGx88DQgMFXMPOBU8VwI3UFZvfFtGXgZfTg==";
	final String encodedString111 = "CFN6EAhSIiENEVAxVzMjTC5EHQIjAC8bZAAHZkAKJD8jMSFTDxYDER8TKiQEWXMQAAAfVhZBc0UKXG52V2YAXw==";
	final String encodedString112 = "ZX5bLS0SAR1WMDINFUZTRAw5EFwIGQ4/W2UCflYYDkEkEEE8ODYGCDAuHkUDGF4uABNbNzNEfFdgbW4FW2cPTQ==";
	final String encodedString113 = "Y1p5HCcALSgTExUePwciGT0oEgg4Ll8gXgAkS1ABCjBaEgMtPkIMQT9BJhYmBUscISUmFgYNdlNJe1V2U19vCg==";
	final String encodedString114 = "d1d4JQM3NhgVPAodAhI9PS40HyUeMiUEbHhYAmAHUkYBXjsIGApbQw02JjY7Gw88NBs4ETYzellgZn1yXQdEVw==";
	final String encodedString115 = "VmADDjxRBAsVLFRFIRsoEyAiPFowJCNWbF8bRHQaVAUhAzs2CRsHF1Q/Ph4GOGMQAyUqUSM3W3sMQUpFAVRWQQ==";
	final String encodedString116 = "ekpkVS43NQZcQTcbLDYBLwciIjogCgsNfncYVUsAVQ4yHDgGACM3NhZBPjwMFEkTEyoJNCNNRXJRAnNhW3BeWg==";
	final String encodedString117 = "RWJiFiwjHxgTPTIGJjk8TDU5NFkPEh0MAFkrfUggCQYNFA5WAQMlAzRFGz5YFnEEMAguA0MEV3htAVMFDERtXw==";
	final String encodedString118 = "eVx4IhcjFxsIHhI7EiIDQlADNR8oIRk7ZUsXeV4uNgAiDwAPDSFfG1YxKAE4J3w1GQEkEDkHd1oBX1NDXk1xUg==";
	final String encodedString119 = "RXB8MVQOEB43EAw8XB4oLRIRCiIHIDA/dgEFXUc0FhsYMB8KPyc3CiYuKCA3HmFXATc8KQ0QUlZ3bml8c1RVXg==";
	final String encodedString120 = "fnlVUT88BS0yDwAFDUUDEismFAAfGygIeEgKAgAXVjwIKzwPCiofSDwcJypdGkwwHjsCDzobRwBBT3ZBYGMBQA==";
	final String encodedString121 = "fnhkKl4INwJcTRUnUUYmHDQdKwkPBD04bUsgWn9YCjA7IQ4HAxc5AwEUHUceKXMvBj8qK0A5ZWNpA30Ha0V4UA==";
	final String encodedString122 = "S3oGNQ4SVVcOAFYWPUAcGCIQL18gLCEgDFNZdEIaBz8tEycHEhw3Pi0nCks0FgsjJUFfHBM7UHJ1Zn5lTlN/CA==";
	final String encodedString123 = "VwtDABcsFz4kQyQhVz8dGTVHJwYDGlwHQX8uWn8eEx1YDgFcAigOEwRDKBApCn0EEUNfKhMcd2xXQlN6T114fA==";
	final String encodedString124 = "cgoGPx9WUww9Jj9HLR4gNAErHB4sDB0qd3deYGALAwcTFiIEADEsJRMEGxo3J003JR8xKxQ3eGBxW0NaDFECDA==";
	final String encodedString125 = "BEpHNVETXj0VJVQfABdWDSxEJh1bGCFYcV0iWgcLXD4gDhodBzwsPDdHBDQ5AE0qIh4lHBUheV1BelJvdWVmTw==";
	final String encodedString126 = "dgZqEA1XFAYdPhYCJDosIFYFAw4hIR42UXUDa0ZdKj5SNh5UORNaGwkaMTU3DX8PLionNjkhbVJ2Zg1wQXsPTQ==";
	final String encodedString127 = "dwd6ChMeNCQiQy4YHAcgBS4cUAY4OCk7d2I3YH0/AzYjVU4qEQQVRA8TA0AiK0k/IBc8CDgYZHVZVW5YSVl8TA==";
	final String encodedString128 = "VFhxVTcfICsVDCQHMS00Jhw3LFIcKgICblMZXgIeEwAJAg0tPkEXPQROW0ZcXUw8HQMZFQUtTHkIcGBCdFN6bA==";
	final String encodedString129 = "cgZ1LD9VES00EwI+DDoPDxwlKwQZWx09bHgpaQEdAjI5IyckBiAiIxw8CB43CUFSPUUeEiE2ek0LBFpNXkRPbQ==";
	final String encodedString130 = "VEVbBAUHLi1UPwsdXSIMR1wFHxlfIwMEXFodcEM8Kw85VQRWD0sDGwQyHAU0BWgKJxE6Nxs1Xn53VFIPC1JWVQ==";
	final String encodedString131 = "Q3xhIRULPwNQNClFUxcTPCgRFB8NPV1ebAMgXAVdMhsSBBsoDAVZIz1GLyReOH0VBCtTXS0OQgwBc0FaTEFYVQ==";
	final String encodedString132 = "VV9lVzcFUi0HQT9GDCNUR1YREQI6DzMOWkMKY0Q9Py0iJDwACjwAQAxHDBUJWXEIBT1eDT5BXHVTWXpEVE1BCg==";
	final String encodedString133 = "RQFXUSIkDiAkOAcwKUM8MAAqCBtZLQUqUn48Y2oUJxwZCj4IEQEVMiY2LBgUXHcfQUAKAw4YRmFJcl0Ac3kBbw==";
	final String encodedString134 = "YV0FLVFQH1koRA8bVT8dMi1HXRMjAQk2dwQMCko0EwVTAiYtXAUMQlMhAUAcInEKGBMBXT8hR3lyeHJcaX5eVw==";
	final String encodedString135 = "YwsHUV9WEw4AHj8FEBE3JhAdPQEkOVlfXVZfA0pVJhMqXxQnOBEYGSFDIhMCVV4GIggIDgQORmJUXkpQWgRicQ==";
	final String encodedString136 = "ZANXIB8WNDwHEigRUUYxFl0kK1giBwEoVXo5S0cGITg9IkIhKUEsGyEQGiQmXlgxJEM/XD0EWQRNTWBlbkZ5ag==";
	final String encodedString137 = "WUtwBF4fBw4QDTZHIzokBQI9UChaEQsqX1ggZ3YsUjoTVjEWARktAQRFOTUnK0k9HD4OLyQ6dwBAZEtBU1AOUg==";
	final String encodedString138 = "RwNlP1IDChwyMS0/PQxdRz8DClwnLABacQoiXVUVUiUeADkpHkYMJApAGSYbAVEiNRFZAho+c0B8bX9abXUBCQ==";
	final String encodedString139 = "f2JrVxNTIQkhGBAHAw8TQwQbCxI9Wj85V1QeSnYPVg4dFRoAB0Q1Oi8cLBssJFoKRSUFH0FFTHkLRHoGQl1jbw==";
	final String encodedString140 = "ZF9EMFckLQIcDxY/HwVSPTQTMwUnIAlafXElS1U7Cg8tNgAoJkcfPhEBAh5aVVoTGD48ABMEYwxfAF1CYUZzfQ==";
	final String encodedString141 = "awBXKyIzCl42HVEULy0QFi48DFs8XwwdcWIMC1s9FQQ4Xk8AJDQ8Iw8kJTQbKQ8HTzE4UDYHRgBheXROVQ9mdg==";
	final String encodedString142 = "Q2sHJSxTBDZdPRdNVQYfPAdABzxcL1sXQlgde1AaXD8HHicGPkdcBAkAPEYFK0lRTiY9AyIDVHp9Z19dfQVSYw==";
	final String encodedString143 = "RUdFVF8eLFwSGw8bIjIwPQswByAhJyNaAkFeYkEeMw4HLE8gESU6AzQiWCUHCQ8BTkpfDBMjfl90Dw5UXFsPDA==";
	final String encodedString144 = "Q0RBNQ8+IgksNh0UNhQiIDErXVkSGR47ZEEIB1pcNiMKIR4OEwoFFSAtHAo9HmgOMQZaHQUkXQd1XHUObHJedQ==";
	final String encodedString145 = "fwNhISkTMigzNyQiDgxcQiwrMxgOBSdcdX8+BUEUVy4cDUIwXDgECR84KCgYBUgKE0MBDCBNBABuU0xGAAB/UQ==";
	final String encodedString146 = "d1MHP14XESAJDCceNxktJRxENV8DLyAZWmcnA0sMETFYUhk3JBAFFQwuGzEXKktUHyshDSBBW05TRXpzcGFhTw==";
	final String encodedString147 = "W3h7EV8OH1wETBEcJE0RHS8nUw4aCBkCZEhVUnMBC0YRUzEuEyRYJjMxGh0fAQgvHRkCIBUHQ19AYHhYb1FNDw==";
	final String encodedString148 = "aQNpHB8HHwgjHlYMDQMAGREDCjoFIyQGZXsMXV49CB8CUjsuIjQgIxYzXBMZKU4jIEIdKkQ1dlcOZ0oEW3RtaA==";
	final String encodedString149 = "WHx1XhQeNVkUEBEbCw02MQwBXRsuCC0IRwEeC1UeEjJTBx0qWxkjGjAGCRYcG3oxH0QZAj8jWU5TcWBfcEdhaw==";
	final String encodedString150 = "REhfUAosBVcJJg4wNhQHBw4gB1kvJA8HTUAFcF4gNh5aCBAqPCFXGytHMhUOPg4RFRMHJjFHU2J+Yw8FDXV/WA==";
	final String encodedString151 = "YHhUAjADUxg8PCg0K0QXTFYaKF0iOFIFU341SlAjCSMkLzEpDjEIFhwgWjsDNkEnBwQqAAITbF1pWU9Tf3xdAQ==";
	final String encodedString152 = "WFNVNwwUI1sSAiYiIzoURAJFVzsnGC1ecnUDRVYdIgMtDRAQWgI7CBUdAwM6GVghGTgRKT4GBkdXeEBjD0RTYw==";
	final String encodedString153 = "Q2ADDSxeUwdRP1MELRZTLTdBUx0QLS8CXHoJZXMEFUEHLEcnIDg6BVMaBCEMIgw3JTg8PyERYHcJb1JaXE5RYQ==";
	final String encodedString154 = "Y0pFBywwDA4cEQ0WMhECFjE2IT0bOlggV0sZSXsHVwQkCBI0Gxw5IjFCDUALHAsBOQoCBhIyfkB7YlBWcQ9ufA==";
	final String encodedString155 = "XQZhKFcEHAxcQVM+FCcVPwYLMRstCQJcWWpYcUoXHBMCPBoPBARWGCYzE0NfNHEQATgIUgEBB3NqAU1OXHNhXQ==";
	final String encodedString156 = "dEVlUQsfDlYxAT84KgQCIBxCChkhJxANRmg3VHEFETlZDiEsLh1dPS8DLT4FHm4HM0M7Nw4SRFoLfnVfc1x+Cw==";
	final String encodedString157 = "SV1pFzM+UywQFAk0LzQEHQ0/MgkyXBg2VnAGfHoINRM/PzkjADguCg0hWisACGwfQwRYAw0ZflVLdAwFDnpuXA==";
	final String encodedString158 = "cGB5EhElEA4vETY/UTsVDDE/AF8kET8ef3MeC2Q4Dgc4BEAgDDwGHig/AkA6FgkAHxQcVhMaYl9bYnhceW12bg==";
	final String encodedString159 = "R2tgDgMKKgMmDCxADAYUBy8WJloCAzAXTEAkV14YDh4YDERSHSItHlcOEiFdVA8PPDQ4B044f15wflJYQQZTUQ==";

	/**
	 * These four plain values are separate from the Base64 chunks and are not listed in
	 * allEncodedStrings.
	 */
	final String plainString0 = "KEY_PLACEHOLDER1";
	final String plainString1 = "KEY_PLACEHOLDER2";
	final String plainString2 = "KEY_PLACEHOLDER3";
	final String plainString3 = "KEY_PLACEHOLDER4";
	
	/**
	 * This holds the 160 chunks by position, from index 0 for encodedString0 to index 159 for
	 * encodedString159. Any new chunk must be added both as a field and here, in the same place. A
	 * reordered or missing entry shifts the index of every entry after it.
	 */
	final String[] allEncodedStrings = {
			encodedString0 , encodedString1 , encodedString2 , encodedString3 , encodedString4 , encodedString5 , encodedString6 , encodedString7 , encodedString8 , encodedString9
			, encodedString10 , encodedString11 , encodedString12 , encodedString13 , encodedString14 , encodedString15 , encodedString16 , encodedString17 , encodedString18 , encodedString19
			, encodedString20 , encodedString21 , encodedString22 , encodedString23 , encodedString24 , encodedString25 , encodedString26 , encodedString27 , encodedString28 , encodedString29
			, encodedString30 , encodedString31 , encodedString32 , encodedString33 , encodedString34 , encodedString35 , encodedString36 , encodedString37 , encodedString38 , encodedString39
			, encodedString40 , encodedString41 , encodedString42 , encodedString43 , encodedString44 , encodedString45 , encodedString46 , encodedString47 , encodedString48 , encodedString49
			, encodedString50 , encodedString51 , encodedString52 , encodedString53 , encodedString54 , encodedString55 , encodedString56 , encodedString57 , encodedString58 , encodedString59
			, encodedString60 , encodedString61 , encodedString62 , encodedString63 , encodedString64 , encodedString65 , encodedString66 , encodedString67 , encodedString68 , encodedString69
			, encodedString70 , encodedString71 , encodedString72 , encodedString73 , encodedString74 , encodedString75 , encodedString76 , encodedString77 , encodedString78 , encodedString79
			, encodedString80 , encodedString81 , encodedString82 , encodedString83 , encodedString84 , encodedString85 , encodedString86 , encodedString87 , encodedString88 , encodedString89
			, encodedString90 , encodedString91 , encodedString92 , encodedString93 , encodedString94 , encodedString95 , encodedString96 , encodedString97 , encodedString98 , encodedString99
			, encodedString100 , encodedString101 , encodedString102 , encodedString103 , encodedString104 , encodedString105 , encodedString106 , encodedString107 , encodedString108 , encodedString109
			, encodedString110 , encodedString111 , encodedString112 , encodedString113 , encodedString114 , encodedString115 , encodedString116 , encodedString117 , encodedString118 , encodedString119
			, encodedString120 , encodedString121 , encodedString122 , encodedString123 , encodedString124 , encodedString125 , encodedString126 , encodedString127 , encodedString128 , encodedString129
			, encodedString130 , encodedString131 , encodedString132 , encodedString133 , encodedString134 , encodedString135 , encodedString136 , encodedString137 , encodedString138 , encodedString139
			, encodedString140 , encodedString141 , encodedString142 , encodedString143 , encodedString144 , encodedString145 , encodedString146 , encodedString147 , encodedString148 , encodedString149
			, encodedString150 , encodedString151 , encodedString152 , encodedString153 , encodedString154 , encodedString155 , encodedString156 , encodedString157 , encodedString158 , encodedString159
	};

}
