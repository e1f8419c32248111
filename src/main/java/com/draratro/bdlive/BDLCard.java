/*
 * A leaf content item whose description text is parsed into card fields: title, header, body,
 * brief header, brief body, button text, an integer action and up to ten params. The parsing
 * constructor reads the inherited description through DescriptionParser, maps each key=value entry
 * through the KEYS table, then empties description. A rendition's progressive stream request is
 * cached on that rendition. retrieveRenditionPSR builds it from the manifest that BDLiveManager
 * fetches, plus per-file sizes from the rendition's GCD response, then drops the manifest and
 * stores the request. clearStreamRequest drops the cache, so the next retrieve builds the request
 * again.
 */
package com.draratro.bdlive;

import com.draratro.network.ProgressiveStreamRequest;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.SystemCodeStatus;
import com.draratro.util.ValueParser;

import java.util.ArrayList;

public class BDLCard extends BDLContentItem implements BDLiveProfile	{
	/**
	 * Sets the params array length; slot n-1 holds the value of key "paramn".
	 */
	public static final int PARAMS_MAX = 10;
	public static final String EMPTY_STRING = "";

	private String title, header, body, briefHeader, briefBody;
	protected String buttonText;
	/**
	 * Stays null until a param key is parsed; after that it has PARAMS_MAX slots, and slots never
	 * set stay null.
	 */
	private String params[];
	/**
	 * The parser gives ValueParser 0 as the fallback for an action that cannot be read; a card
	 * with no action key keeps the int default 0.
	 */
	private int action;

	private static String titleKey = "title";
	private static String fullHeaderKey = "fullheader";
	private static String labelKey = "label";
	private static String fullTextKey = "fulltext";
	private static String helpTextKey = "helptext";
	private static String briefHeaderKey = "briefheader";
	private static String briefTextKey = "brieftext";
	private static String buttonTextKey = "buttontext";
	private static String actionKey = "action";
	private static String param1Key = "param1";
	private static String param2Key = "param2";
	private static String param3Key = "param3";
	private static String param4Key = "param4";
	private static String param5Key = "param5";
	private static String param6Key = "param6";
	private static String param7Key = "param7";
	private static String param8Key = "param8";
	private static String param9Key = "param9";
	private static String param10Key = "param10";

	/**
	 * The position of each key is the case number in parseDescription's switch, so reordering or
	 * inserting keys changes which field a key fills. Both fullheader and label fill header, both
	 * fulltext and helptext fill body, and param1 to param10 sit at 9 to 18.
	 */
	private static final String[] KEYS = {
		titleKey, fullHeaderKey, labelKey, fullTextKey, helpTextKey,
		briefHeaderKey, briefTextKey, buttonTextKey, actionKey,
		param1Key,
		param2Key,
		param3Key,
		param4Key,
		param5Key,
		param6Key,
		param7Key,
		param8Key,
		param9Key,
		param10Key
	};

	public BDLCard(BDLContentItem item) {
		this(item, true);
	}

	/**
	 * Passing false skips parsing and keeps the description as it was received.
	 */
	protected BDLCard(BDLContentItem item, boolean parse) {
		super(item);

		if (parse) {
			parseDescription();
			// The description has been parsed into the card fields; clear it.
			description = "";
		}
	}

	/**
	 * Copies the base fields first, then the card fields; params is cloned, so the copy gets its
	 * own array that shares the same strings.
	 */
	public void copy(BDLCard source) throws CloneNotSupportedException {
		copy((BDLContentItem)source);
		this.title = source.title;
		this.header = source.header;
		this.body = source.body;
		this.briefHeader = source.briefHeader;
		this.briefBody = source.briefBody;
		this.buttonText = source.buttonText;
		this.action = source.action;
		this.params = source.params != null ? source.params.clone() : null;
	}

	public boolean isBranch()	{
		return false;
	}

	public boolean isLeaf()	{
		return true;
	}

	public int getAction() {
		return this.action;
	}

	private void setAction(int action) {
		this.action = action;
	}

	private static int indexOfKey(String key) {
		// Gives -1 for a null or unknown key, which parseDescription then ignores.
		int found = -1;

		if (key != null)	{
			int x = 0;
			// The flag done ends the loop either on the first match or once x passes the last key.
			for (boolean done = x >= KEYS.length; done == false;)	{
				// The match ignores case, so "Param3" finds index 11.
				if (key.compareToIgnoreCase(KEYS[x]) == 0)	{
					found = x;
					done = true;
				} else {
					x++;
					done = x >= KEYS.length;
				}
			}
		}

		return found;
	}

	private void parseDescription() {
		String key, value;
		int index;

		if (description != null)	{
			// The entries are taken from the front of the list until it is empty.
			ArrayList dats = DescriptionParser.parse(this.description);
			while (dats.size() > 0)	{
				key = (String)dats.remove(0);
				index = key.indexOf('=');

				// An entry with no '=' or one that starts with '=' (index 0) is skipped.
				if (index > 0) {
					// For "title=Hi", key is "title" and value is "Hi". The text after '=' is not
					// trimmed, except for the action value.
					value = key.substring(index + 1);
					key = key.substring(0, index).trim();
					// A repeated key overwrites the earlier value, because entries are applied in
					// order.
					index = indexOfKey(key);

					switch(index)	{
						case 0:
							this.title = value;
							break;
						case 1:
						case 2:
							this.header = value;
							break;
						case 3:
						case 4:
							this.body = value;
							break;
						case 5:
							this.briefHeader = value;
							break;
						case 6:
							this.briefBody = value;
							break;
						case 7:
							this.buttonText = value;
							break;
						case 8:
							// Only the action value is trimmed before it is read as a number.
							this.action = ValueParser.parseInt(value.trim(), 0);
							break;
						case 9:
						case 10:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
							if (this.params == null)
								this.params = new String[PARAMS_MAX];

							// param1..param10 go to slots 0..9
							this.params[index - 9] = value;
							break;
						default:
							break;
					}
				}
			}
		}
	}

	public String getTitle() {
		return this.title;
	}

	public String getHeader() {
		return this.header;
	}

	public String getBody() {
		return this.body;
	}

	public String getBriefHeader() {
		return this.briefHeader;
	}

	public String getBriefBody() {
		return this.briefBody;
	}

	public String getButtonText() {
		return this.buttonText;
	}

	/**
	 * The index is zero-based, so getParam(0) returns param1; gives null if no params were parsed
	 * or the index is out of range.
	 */
	public String getParam(int index) {
		return this.params != null && index >= 0 && index < this.params.length ? this.params[index] : null;
	}

	/**
	 * Only clears the cached request; the next retrieveStreamRequest or retrieveRenditionPSR call
	 * fetches and builds it again.
	 */
	public void clearStreamRequest(int index) {
		BDLRendition rnd = this.getRendition(index);

		if (rnd != null)	{
			rnd.psRequest = null;
		}
	}

	/**
	 * Uses the rendition's cached stream request if there is one; otherwise builds it from the
	 * rendition manifest as retrieveRenditionPSR does for the rendition's profile. A card with
	 * no renditions gives code 0 and a null request.
	 */
	public BDLPSRequestData retrieveStreamRequest(int index) {
		BDLRendition rnd = this.getRendition(index);
		CodeMessageResponse cmr = null;
		ProgressiveStreamRequest psr = null;

		if (rnd != null)	{
			psr = rnd.getPSRequest();
			if (psr == null)	{
				// Delegates by the rendition's profile, so the request is built and cached on the
				// rendition that getRenditionByType returns for that profile.
				return retrieveRenditionPSR(rnd.getProfile());
			} else {
				cmr = SystemCodeStatus.CMR_SUCCESS;
			}
		}

		// cmr stays null only when no rendition was found for the index.
		if (cmr == null)
			cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_FAILED, new StringBuffer().append("Rendition index not found: ").append(index).toString());

		return new BDLPSRequestData(cmr, psr);
	}

	public BDLPSRequestData retrieveRenditionPSR(int profileType) {
		CodeMessageResponse cmr = null;
		ProgressiveStreamRequest psr = null;
		BDLRendition rnd;

		if ((rnd = this.getRenditionByType(profileType)) != null)	{
			psr = rnd.getPSRequest();
			if (psr == null)	{
				// Asks BDLiveManager for the manifest stream of this rendition, passing the index
				// of rnd within the card. A positive code counts as success, and the code then
				// reads the manifest and GCD description from rnd, so it relies on this call
				// having stored them.
				cmr = BDLiveManager.retrieveContentInfo(this, this.getRenditionIndexOf(rnd), BDLiveManager.TYPE_RETRIEVE_REN_MANIFEST_STREAM);
				if (cmr.getCode() > 0)	{
					RenManifest renMani = rnd.getRenManifest();
					BDLGCDResponse gcdRes = rnd.getGCDescription();
					// The manifest's getFileSize() gives the array length, one size slot per
					// manifest file.
					long[] filesize = new long[renMani.getFileSize()];

					for (int x = 0; x < filesize.length; x++)	{
						BDLFileInfo bdlfi;

						// Sizes are matched by file_id. A missing id replaces cmr with a
						// parse-error response, leaves that slot at 0, and the loop moves on to
						// the next file.
						if ((bdlfi = gcdRes.getFileInfo(renMani.getFile(x).file_id)) != null)	{
							filesize[x] = bdlfi.getFileSize();
						} else {
							cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_PARSE_RESPONSE_ERROR, new StringBuffer().append("BDLCard#retrieveRenditionPSR -- Unexpected error -- file id:").append(renMani.getFile(x).file_id).append(" not found.").toString());
						}
					}

					// The flag is true only for the two 720p HD profile types.
					psr = renMani.createBDLiveConnectablePSRequest((profileType == STREAM_RENDITION_720P_HD_LOW || profileType == STREAM_RENDITION_720P_HD_HIGH), filesize, null);
					psr.setProfile(rnd.getProfile());

					// The manifest is released once the request exists, and the cached request
					// lets later calls return at once with CMR_SUCCESS.
					rnd.setRenManifest(null);
					rnd.setPSRequest(psr);
				}
			} else {
				cmr = SystemCodeStatus.CMR_SUCCESS;
			}
		}

		// Reached with cmr null only when no rendition has this profile type.
		if (cmr == null)
			cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_FAILED, new StringBuffer().append("Rendition profile type not found: ").append(profileType).toString());

		return new BDLPSRequestData(cmr, psr);
	}

	/**
	 * Same fetch-once pattern as the stream request, keyed by rendition index. The text is read
	 * back from the rendition after the fetch and is never cleared here.
	 */
	public BDLRMTextData retrieveRenManiText(int index) {
		BDLRendition rnd = this.getRendition(index);
		RenManiText renManiText = null;
		CodeMessageResponse cmr = null;

		if (rnd != null) {
			renManiText = rnd.getRenManiText();
			if (renManiText == null) {
				cmr = BDLiveManager.retrieveContentInfo(this, index, BDLiveManager.TYPE_RETRIEVE_REN_MANIFEST_TEXT);
				if (cmr.getCode() > 0) {
					renManiText = rnd.getRenManiText();
				}
			} else {
				cmr = SystemCodeStatus.CMR_SUCCESS;
			}
		}

		if (cmr == null) {
			cmr = new CodeMessageResponse(SystemCodeStatus.STATUS_FAILED, new StringBuffer().append("Rendition index not found: ").append(index).toString());
		}

		return new BDLRMTextData(cmr, renManiText);
	}

	/**
	 * Returns only the cached request and never fetches; gives null when no rendition or no cache
	 * exists.
	 */
	public ProgressiveStreamRequest getStreamRequest(int index) {
		BDLRendition rnd = this.getRendition(index);

		if (rnd != null)	{
			return rnd.psRequest;
		}

		return null;
	}

	/**
	 * Uses the same line prefix as the stream classes. It prints the base and card fields, then
	 * every param slot including null ones. Renditions and video, audio and textst streams are
	 * printed one indent level deeper, each followed by a newline.
	 */
	public String toString(int indent, boolean withTags)	{
		String prefix = "\n";
		StringBuffer sb, sbuf;
		int x, t;
		String tab = "\t";

		for (x = 0; x < indent; x++)	{
			sbuf = new StringBuffer(prefix);
			sbuf.append(tab);
			prefix = sbuf.toString();
		}

		sbuf = new StringBuffer();
		sb = sbuf;

		if (withTags)	{
			sbuf = new StringBuffer(prefix);
			sbuf.append("<");
			sbuf.append(this.getClass().getName());
			sbuf.append("_");
			sbuf.append(Integer.toHexString(this.hashCode()));
			sbuf.append(">");
			sb.append(sbuf.toString());
		}

		sbuf = new StringBuffer(prefix);
		sbuf.append("cid = ");
		sbuf.append(super.contentID);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("content_type = ");
		sbuf.append(super.contentType);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("description = ");
		// After a parsing constructor this prints an empty description.
		sbuf.append(super.description);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("title = ");
		sbuf.append(this.title);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("action = ");
		sbuf.append(this.action);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("header = ");
		sbuf.append(this.header);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("body = ");
		sbuf.append(this.body);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("briefHeader = ");
		sbuf.append(this.briefHeader);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("briefBody = ");
		sbuf.append(this.briefBody);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("buttonText = ");
		sbuf.append(this.buttonText);
		sb.append(sbuf.toString());

		// With no params parsed, the size prints as 0 and no slot lines follow.
		t = this.params != null ? this.params.length : 0;
		sbuf = new StringBuffer(prefix);
		sbuf.append("params size = ");
		sbuf.append(t);
		sb.append(sbuf.toString());

		for (x = 0; x < t; x++)	{
			sbuf = new StringBuffer(prefix);
			sbuf.append("\tparams[");
			sbuf.append(x);
			sbuf.append("] = ");
			sbuf.append(this.params[x]);
			sb.append(sbuf.toString());
		}

		sbuf = new StringBuffer(prefix);
		sbuf.append("duration = ");
		sbuf.append(super.duration);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("exp_date = ");
		sbuf.append(this.expirationDate);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("rating = ");
		sbuf.append(super.rating);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("thumbnail = ");
		sbuf.append(this.thumbnail);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("thumbnail_download_type = ");
		sbuf.append(super.thumbnailDownloadType);
		sb.append(sbuf.toString());

		sbuf = new StringBuffer(prefix);
		sbuf.append("thumbnail_image_type = ");
		sbuf.append(super.thumbnailImageType);
		sb.append(sbuf.toString());

		// The nested objects build their own prefix from this indent, so they sit one tab deeper
		// than the card's lines.
		indent += 1;

		t = this.getRenditionSize();
		sbuf = new StringBuffer(prefix);
		sbuf.append("renditions size = ");
		sbuf.append(t);
		sb.append(sbuf.toString());
		for (x = 0; x < t; x++) {
			BDLRendition rnd = this.getRendition(x);
			sb.append(rnd.toString(indent));
			sb.append("\n");
		}

		t = this.getVideoStreamSize();
		sbuf = new StringBuffer(prefix);
		sbuf.append("video_streams size = ");
		sbuf.append(t);
		sb.append(sbuf.toString());
		for (x = 0; x < t; x++) {
			BDLVideoStream vid = this.getVideoStream(x);
			sb.append(vid.toString(indent));
			sb.append("\n");
		}

		t = this.getAudioStreamSize();
		sbuf = new StringBuffer(prefix);
		sbuf.append("audio_streams size = ");
		sbuf.append(t);
		sb.append(sbuf.toString());
		for (x = 0; x < t; x++) {
			BDLAudioStream aud = this.getAudioStream(x);
			sb.append(aud.toString(indent));
			sb.append("\n");
		}

		t = this.getTextstStreamSize();
		sbuf = new StringBuffer(prefix);
		sbuf.append("textst_streams size = ");
		sbuf.append(t);
		sb.append(sbuf.toString());
		for (x = 0; x < t; x++) {
			BDLTextstStream txts = this.getTextstStream(x);
			sb.append(txts.toString(indent));
			sb.append("\n");
		}

		if (withTags)	{
			sbuf = new StringBuffer(prefix);

			sbuf.append("</");
			sbuf.append(this.getClass().getName());
			sbuf.append("_");
			sbuf.append(Integer.toHexString(this.hashCode()));
			sbuf.append(">");
			sb.append(sbuf.toString());
		}

		return sb.toString();
	}
}
