package com.draratro.network;

import com.draratro.bdlive.BDLAudioStream;
import com.draratro.bdlive.BDLAvatar;
import com.draratro.bdlive.BDLContentItem;
import com.draratro.bdlive.BDLFileInfo;
import com.draratro.bdlive.BDLGAAResponse;
import com.draratro.bdlive.BDLGACRequest;
import com.draratro.bdlive.BDLGACResponse;
import com.draratro.bdlive.BDLGBUDataResponse;
import com.draratro.bdlive.BDLGCDResponse;
import com.draratro.bdlive.BDLGFileResponse;
import com.draratro.bdlive.BDLGLVResponse;
import com.draratro.bdlive.BDLGTimeResponse;
import com.draratro.bdlive.BDLGroup;
import com.draratro.bdlive.BDLHandshakeResponse;
import com.draratro.bdlive.BDLRendition;
import com.draratro.bdlive.BDLResponse;
import com.draratro.bdlive.BDLTextstStream;
import com.draratro.bdlive.BDLVideoStream;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.SystemCodeStatus;
import com.draratro.system.Task;
import com.draratro.system.TimeOutTask;
import com.draratro.system.UserAccount;
import com.draratro.util.ValueParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BDLiveProtocols implements SystemCodeStatus
{
    /**
     * debugging output response dump control
     */
    static public final boolean DEBUG_OUTPUT_RESPONSE = false;

    static public final String MESSAGE_BDLIVE_NET_SESSION_NULL = "BDLiveNetSession is null.";
    /**
     * -3 is the code used whenever a protocol call gets a null session.
     */
    static public final CodeMessageResponse CMR_NET_SESSION_NULL =
            new CodeMessageResponse (STATUS_INVALID_NET_SESSION, MESSAGE_BDLIVE_NET_SESSION_NULL);



    //////////////////////////////////////////////////////////////////////
    // Common Tags

    static public final String TAG_PROTOCOL_VERSION = "protocol_version";
    static public final String TAG_RESPONSE = "response";
    static public final String TAG_VERBID = "verbid";
    static public final String TAG_SESSIONID = "sessionid";
    static public final String TAG_STEP = "step";
    static public final String TAG_SESSION_DIGEST = "session_digest";
    static public final String TAG_IP = "Ip";


    //////////////////////////////////////////////////////////////////////
    // handshake

    static public final String TAG_VERSION = "version";
    static public final String TAG_DISC_CONTENTID = "disc_contentid";

    static public final String TAG_VOLUMEID = "volumeid";
    static public final String TAG_BDJ_ORGID = "bdj_orgid";
    static public final String TAG_BDJ_DISCID = "bdj_discid";

    static public final String TAG_FIELD = "field";


    //////////////////////////////////////////////////////////////////////
    // handshake P2

    static public final String TAG_CHALLENGE_DIGEST = "challenge_digest";


    //////////////////////////////////////////////////////////////////////
    // GAC

    static public final String TAG_PMSN = "pmsn";
    static public final String TAG_CID = "cid";
    static public final String TAG_GROUPID = "groupid";
    static public final String TAG_PLAYER_REGION = "player_region";
    static public final String TAG_LANG_CODE = "lang_code";
    static public final String TAG_REQUEST_TYPE = "request_type";
    static public final String TAG_PAGE_NO = "page_no";
    static public final String TAG_PAGE_SIZE = "page_size";
    static public final String TAG_SEARCH = "search";


    //////////////////////////////////////////////////////////////////////
    // GET FILE and GET BUDATA

    static public final String TAG_FILEID = "fileid";
    static public final String TAG_OFFSET = "offset";
    static public final String TAG_BUMF = "bumf";


    //////////////////////////////////////////////////////////////////////
    // OPEN APP and GET BDLINK

    static public final String TAG_APP_ID = "app_id";
    static public final String TAG_APPID = "appid";
    static public final String TAG_DISCID = "discid";


    //////////////////////////////////////////////////////////////////////
    // USER ACCOUNT

    static public final String TAG_USERID = "userid";
    static public final String TAG_PASSWORD = "password";
    static public final String TAG_COUNTRY = "country";
    static public final String TAG_PROFILE_DESCRIPTION = "profile_description";

    static public final String TAG_PASSWORD_OLD = "password_old";
    static public final String TAG_PASSWORD_NEW = "password_new";


    //////////////////////////////////////////////////////////////////////
    // RESPONSES

    static public final String TAG_STATUS = "status";
    static public final String TAG_EXTENDED_STATUS = "extended_status";
    static public final String TAG_MESSAGE = "message";

    static public final String TAG_CHALLENGE = "challenge";
    static public final String TAG_SALTID = "saltid";
    static public final String TAG_SESSIONSALT = "sessionsalt";

    static public final String TAG_TOTAL_CONTENT_ITEMS = "total_content_items";
    static public final String TAG_NUM_CONTENT_ITEMS_IN_RESPONSE = "num_content_items_in_response";
    static public final String TAG_CONTENT_ITEMS = "content_items";
    static public final String TAG_CONTENT_ITEM = "content_item";

    static public final String TAG_DESCRIPTION = "description";
    static public final String TAG_RATING = "rating";
    static public final String TAG_CONTENT_TYPE = "content_type";
    static public final String TAG_THUMBNAIL_DOWNLOAD_TYPE = "thumbnail_download_type";
    static public final String TAG_THUMBNAIL_IMAGE_TYPE = "thumbnail_image_type";
    static public final String TAG_THUMBNAIL = "thumbnail";
    static public final String TAG_DURATION = "duration";
    static public final String TAG_EXPIRATION_DATE = "expiration_date";

    static public final String TAG_VIDEO_STREAMS = "video_streams";
    static public final String TAG_VIDEO_STREAM = "video_stream";

    static public final String TAG_AUDIO_STREAMS = "audio_streams";
    static public final String TAG_AUDIO_STREAM = "audio_stream";

    static public final String TAG_PG_TEXTST_STREAMS = "pg_textst_streams";
    static public final String TAG_PG_TEXTST_STREAM = "pg_textst_stream";

    static public final String TAG_RENDITIONS = "renditions";
    static public final String TAG_RENDITION = "rendition";
    static public final String TAG_GROUPS = "groups";

    static public final String TAG_PATH_TYPE = "path_type";

    static public final String TAG_RESOLUTION = "resolution";
    static public final String TAG_NUM_ANGLES = "num_angles";

    static public final String TAG_CODEC = "codec";
    static public final String TAG_FORMAT = "format";

    static public final String TAG_PROFILE = "profile";
    static public final String TAG_FILE_SIZE = "file_size";

    static public final String TAG_RENDITIONID = "renditionid";
    static public final String TAG_NUM_FILES = "num_files";
    static public final String TAG_MANIFEST_FILEID = "manifest_fileid";

    static public final String TAG_FILE_INFOS = "file_infos";
    static public final String TAG_FILE_INFO = "file_info";

    static public final String TAG_FILESIZE = "filesize";

    static public final String TAG_DOWNLOAD_TYPE = "download_type";
    static public final String TAG_DOWNLOAD_URL = "download_url";

    static public final String TAG_CHKSUM = "chksum";
    static public final String TAG_CHKSUM_TYPE = "chksum_type";

    static public final String TAG_QUICK_CHKSUM = "quick_chksum";
    static public final String TAG_QUICK_CHKSUM_TYPE = "quick_chksum_type";
    static public final String TAG_QUICK_CHKSUM_STRING = "quick_chksum_string";

    static public final String TAG_BUSF = "busf";

    static public final String TAG_DATE = "date";
    static public final String TAG_TIME = "time";
    static public final String TAG_ZONE = "zone";

    static public final String TAG_VERSION_NO = "version_no";
    static public final String TAG_PRIORITY = "priority";
    static public final String TAG_FORCED = "forced";

    static public final String TAG_APP_KEY = "app_key";
    static public final String TAG_CODE = "code";
    static public final String TAG_BDLINK = "bdlink";

    static public final String TAG_FIRST_NAME = "first_name";
    static public final String TAG_MIDDLE_NAME = "middle_name";
    static public final String TAG_LAST_NAME = "last_name";
    static public final String TAG_ADDRESS_LINE1 = "address_line1";
    static public final String TAG_ADDRESS_LINE2 = "address_line2";
    static public final String TAG_CITY = "city";
    static public final String TAG_STATE = "state";
    static public final String TAG_POSTAL_CODE = "postal_code";
    static public final String TAG_EMAIL = "email";
    static public final String TAG_AVATARID = "avatarid";
    static public final String TAG_SKINID = "skinid";
    static public final String TAG_CONNECTION_TYPE = "connection_type";
    static public final String TAG_BIRTHDAY = "birthday";
    static public final String TAG_OPT_IN = "opt_in";
    static public final String TAG_CURRENT_POINT = "current_point";

    static public final String TAG_TOTAL_AVATARS = "total_avatars";
    static public final String TAG_NUM_AVATARS_IN_RESPONSE= "num_avatars_in_response";
    static public final String TAG_AVATARS = "avatars";
    static public final String TAG_AVATAR = "avatar";
    static public final String TAG_IMAGE_DATA = "image_data";
    static public final String TAG_MIME_CONTENT_TYPE = "mime_content_type";


    //////////////////////////////////////////////////////////////////////
    //  Common encode

    static public final String ENCODE_ISO_8859_1 = "ISO-8859-1";
    static public final String ENCODE_UTF8 = "UTF-8";


    //////////////////////////////////////////////////////////////////////
    // handshake

    static public final int HANDSHAKE_P1_PROTOCOL = 1;
    static public final int HANDSHAKE_P1_VERBID = 501;
    static public final String HANDSHAKE_P1_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // handshake P2

    static public final int HANDSHAKE_P2_PROTOCOL = 2;
    static public final int HANDSHAKE_P2_VERBID = 502;
    static public final String HANDSHAKE_P2_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // GAC

    static public final int GAC_PROTOCOL = 2;
    /**
     * The tree variant sends protocol version 3 with the same GAC verb id. Only the protocol value
     * differs.
     */
    static public final int GAC_PROTOCOL_TREE = 3;
    static public final int GAC_VERBID = 301;
    static public final String GAC_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // GET CONTENT DESCRIPTION

    static public final int GCD_PROTOCOL = 1;
    static public final int GCD_VERBID = 302;
    static public final String GCD_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // GET FILE

    static public final int GFILE_PROTOCOL = 1;
    static public final int GFILE_VERBID = 303;
    static public final String GFILE_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // GET BUDATA

    static public final int GBUDATA_PROTOCOL = 1;
    static public final int GBUDATA_VERBID = 304;
    static public final String GBUDATA_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // GET TIME

    static public final int GTIME_PROTOCOL = 1;
    static public final int GTIME_VERBID = 99901;
    static public final String GTIME_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // Open App

    static public final int OPEN_APP_PROTOCOL = 1;
    static public final int OPEN_APP_VERBID = 10001;
    static public final String OPEN_APP_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // GET LATEST VERSION

    static public final int GLV_PROTOCOL = 1;
    static public final int GLV_VERBID = 101;
    static public final String GLV_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // USER REGISTRATION

    static public final int USER_REGISTRATION_PROTOCOL = 1;
    static public final int USER_REGISTRATION_VERBID = 201;
    static public final int USER_REGISTRATION_UPDATE_VERBID = 202;


    //////////////////////////////////////////////////////////////////////
    // USER PASSWORD UPDATE

    static public final int USER_PASSWORD_UPDATE_PROTOCOL = 1;
    static public final int USER_PASSWORD_UPDATE_VERBID = 204;


    //////////////////////////////////////////////////////////////////////
    // USER ACCOUNT DELETION

    static public final int USER_ACCOUNT_DELETION_PROTOCOL = 1;
    static public final int USER_ACCOUNT_DELETION_VERBID = 205;


    //////////////////////////////////////////////////////////////////////
    // USER DISC REGISTRATION

    static public final int USER_DISC_REGISTRATION_PROTOCOL = 1;
    static public final int USER_DISC_REGISTRATION_VERBID = 208;
    static public final int USER_DISC_UNREGISTRATION_VERBID = 209;
    static public final int USER_DISC_REGISTRATION_CHECK_VERBID = 212;


    //////////////////////////////////////////////////////////////////////
    // USER GET AVATAR

    static public final int USER_GET_AVATAR_PROTOCOL = 1;
    static public final int USER_GET_AVATAR_VERBID = 211;


    //////////////////////////////////////////////////////////////////////
    // USER PASSWORD RESET

    static public final int USER_PASSWORD_RESET_PROTOCOL = 1;
    static public final int USER_PASSWORD_RESET_VERBID = 213;


    //////////////////////////////////////////////////////////////////////
    // USER GET BLURAY CLUB CURRENT POINT
    static public final int USER_GET_BLURAY_CLUP_POINT_PROTOCOL = 1;
    static public final int USER_GET_BLURAY_CLUP_POINT_VERBID = 214;


    //////////////////////////////////////////////////////////////////////
    // GAC: request number definition

    static public final int GAC_REQUEST_TYPE_DISC_BONUS = 1;
    static public final int GAC_REQUEST_TYPE_PROMO_CONTENT = 2;
    static public final int GAC_REQUEST_TYPE_BDLIVE_APP = 3;
    static public final int GAC_REQUEST_TYPE_SKIN = 4;
    static public final int GAC_REQUEST_TYPE_DISC_RELEASE = 5;
    static public final int GAC_REQUEST_TYPE_THEATRICAL_RELEASE = 6;
    static public final int GAC_REQUEST_TYPE_REGISTERED_DISC = 7;
    static public final int GAC_REQUEST_TYPE_BD_FIRMWARE_INFO = 8;
    static public final int GAC_REQUEST_TYPE_FAQ = 9;
    static public final int GAC_REQUEST_TYPE_DISC_PREVIEW = 10;
    static public final int GAC_REQUEST_TYPE_MMPREVIEW = 20;
    static public final int GAC_REQUEST_TYPE_PORTAL = 30;


    //////////////////////////////////////////////////////////////////////
    //  default timeout interval for the communication sequency

    static final private long TIME_OUT_INTERVAL_DEFAULT = 20000l;               //  20 seconds
    /**
     * This value is shared by every call that uses the default timeout, so changing it affects all
     * threads from then on. The no-interval overloads read it once, when they are called.
     */
    static private long timeOutInterval = TIME_OUT_INTERVAL_DEFAULT;            //  WARNING: this is set-able
    static public long resetTimeOutInterval () {
        // Restores the 20000 ms default and returns the value now in effect.
        return BDLiveProtocols.timeOutInterval = BDLiveProtocols.TIME_OUT_INTERVAL_DEFAULT;
    }

    /**
     * No check is done on the interval. The value passes as it is to each new TimeOutTask.
     */
    static public void setTimeOutInterval (long interval) {
        BDLiveProtocols.timeOutInterval = interval;
    }

    static public long getTimeOutInterval () {
        return BDLiveProtocols.timeOutInterval;
    }



    //////////////////////////////////////////////////////////////////////
    // application level constant/parameter
    static public final int USER_ACCOUNT_OPT_IN_COUNT_MAX = 10;
    /**
     * Fixed number of field slots read from a UAR response, field1 to field20.
     */
    static public final int USER_ACCOUNT_FIELD_COUNT_MAX = 20;


    //////////////////////////////////////////////////////////////////////
    // GET BDLINK

    static public final String BDLINK_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // USER ACCOUNT RETRIEVE

    static public final int UAR_PROTOCOL = 1;
    static public final int UAR_VERBID = 203;
    static public final String UAR_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // USER LOGIN

    static public final int ULOGIN_PROTOCOL = 1;
    static public final int ULOGIN_VERBID = 206;
    static public final String ULOGIN_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    // USER LOGOUT

    static public final int ULOGOUT_PROTOCOL = 1;
    static public final int ULOGOUT_VERBID = 207;
    static public final String ULOGOUT_ENCODE = ENCODE_UTF8;


    //////////////////////////////////////////////////////////////////////
    //
    //  Generic Request Building Utilities
    //

    /**
     * string separater as a constant.
     */
    static final String CR = "&";

    /**
     * string assignment as a constant.
     */
    static final String EQ = "=";


    /**
     * appends a query segment to a query string.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param str  [in] the parameter pair to be added to buf.
     *
     * @return
     * buf of add the str with '&'.
     */
    static private StringBuffer appendQuerySegment (StringBuffer buf, String str)
    {
        // The separator goes in only when the buffer already has content. The first pair gets no
        // leading '&', and a caller-filled buffer is extended correctly.
        if  (buf.length () > 0)
            buf.append (CR);
        buf.append (str);
        return buf;
    }


    /**
     * converts a name and the value of a query parameter to a query parameter string
     * Note: the value is URL-encoded in UTF-8; no further encoding is applied to the name.
     *
     * @param key the query parameter key (name)
     * @param val the query parameter value
     * @return query key-value pair string.
     */
    static private String toQueryPair (String key, String val) {
        // The key is not encoded, so keys must already be safe for a query string. String.valueOf
        // turns a null key into "null".
        return new StringBuffer (String.valueOf (key))  .append (EQ)  .append (encodeQueryValue (val)) .toString ();
    }


    /**
     * URL-encodes a query parameter value in UTF-8.
     * @param val the query parameter value
     * @return the encoded value.
     */
    static private String encodeQueryValue (String val) {
        try {
            // UTF-8 is always supported by the Java platform, so this exception cannot happen in
            // practice. It is rethrown unchecked so callers don't have to handle it.
            return URLEncoder.encode (String.valueOf (val), ENCODE_UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException (e);
        }
    }


    /**
     * appends a name and the value of a query parameter to a buffer; a null value is skipped.
     * @param buf the target query parameter string (with intermediate state) buffer.
     * @param key the query parameter key (name)
     * @param val the query parameter value
     * @return buf.
     */
    static private StringBuffer appendQueryParam (StringBuffer buf, String key, String val) {
        // A null value leaves out the whole pair, key included. An empty string is still sent, as
        // "key=".
        if  (null != val)
            buf = appendQuerySegment (buf, toQueryPair (key, val));
        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Generic Request
    //

    /**
     * generates generic request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param protocolVersion  [in] protocol version value.
     * @param verbId  [in] verbID value.
     * @param sessionId  [in] session ID.
     * @param step  [in] step number.
     * @param digest  [in] session digest.
     * @param ip  [in] user IP address.
     *
     * @return
     * buf If buf is null, creates new StringBuffer instance, in any case, generated request string is added.
     */
    static public StringBuffer generateRequestGeneric (
            StringBuffer buf,
            String protocolVersion,
            String verbId,
            String sessionId,
            String step,
            String digest,
            String ip
    ) {
        // All generators accept null and create the buffer. They mutate and return the same
        // buffer, so calls can be chained to build one request.
        if  (buf == null)
            buf = new StringBuffer ();
        // Parameters go out in a fixed order: protocol_version, verbid, sessionid, step,
        // session_digest, Ip. Null ones are skipped.
        appendQueryParam (buf, TAG_PROTOCOL_VERSION, protocolVersion);
        appendQueryParam (buf, TAG_VERBID, verbId);
        appendQueryParam (buf, TAG_SESSIONID, sessionId);
        appendQueryParam (buf, TAG_STEP, step);
        appendQueryParam (buf, TAG_SESSION_DIGEST, digest);
        appendQueryParam (buf, TAG_IP, ip);
        return buf;
    }



    //////////////////////////////////////////////////////////////////////
    //
    //  Handshake request
    //

    /**
     * generates handshake P1 request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param version  [in] device Model ID.
     * @param discContentId  [in] the disc_contentid of a Blu-Ray disc which contains the bonus content accessed via BD-LIVE.
     * @param volumeId  [in] the volumeid of a Blu-Ray disc which contains the bonus content accessed via BD-LIVE.
     * @param bdjOrgId  [in] the bdj_orgid of a Blu-Ray disc which contains the bonus content accessed via BD-LIVE.
     * @param bdjDiscId  [in] the bdj_discid of a Blu-Ray disc which contains the bonus content accessed via BD-LIVE.
     * @param fields  [in] this is device specific field; array of fields.
     *
     * @return
     * StringBuffer instance which holds HandshakeP1 query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestHandshakeP1 (
            StringBuffer buf,
            String version,
            String discContentId,
            String volumeId,
            String bdjOrgId,
            String bdjDiscId,
            String [] fields
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_VERSION, version);
        appendQueryParam (buf, TAG_DISC_CONTENTID, discContentId);
        appendQueryParam (buf, TAG_VOLUMEID, volumeId);
        appendQueryParam (buf, TAG_BDJ_ORGID, bdjOrgId);
        appendQueryParam (buf, TAG_BDJ_DISCID, bdjDiscId);

        // The field index counts null entries too. For {"a", null, "c"} this sends
        // field1=a&field3=c, so each value keeps its array position.
        if  (fields != null)
        {
            //  numbering follows the array position; null entries are skipped.
            int  i = 0;
            for (String field: fields)
            {
                ++i;
                if  (null != field)
                    appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
            }
        }
        return buf;
    }


    /**
     * generates handshake P2 request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param challengeDigest  [in] the challenge digest.
     *
     * @return
     * StringBuffer instance which holds HandshakeP2 query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestHandshakeP2 (
            StringBuffer buf,
            String challengeDigest
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_CHALLENGE_DIGEST, challengeDigest);

        return buf;
    }



    //////////////////////////////////////////////////////////////////////
    //
    //  Get Available Content request
    //

    /**
     * generates get available content request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     *
     * @param gac  [in] stores GetAvailableContent query parameters for a specific request.
     *
     * @return
     * StringBuffer instance which holds GetAvailableContent query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestGAC (
            StringBuffer buf,
            BDLGACRequest gac
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        // A null request adds nothing, so the buffer keeps only what was already in it.
        if  (gac != null) {
            appendQueryParam (buf, TAG_DISC_CONTENTID, gac.disc_contentid);
            appendQueryParam (buf, TAG_VOLUMEID, gac.volumeid);
            appendQueryParam (buf, TAG_PMSN, gac.pmsn);
            appendQueryParam (buf, TAG_BDJ_ORGID, gac.bdj_orgid);
            appendQueryParam (buf, TAG_BDJ_DISCID, gac.bdj_discid);
            appendQueryParam (buf, TAG_CID, gac.cid);
            appendQueryParam (buf, TAG_GROUPID, gac.groupid);
            appendQueryParam (buf, TAG_PLAYER_REGION, gac.player_region);
            appendQueryParam (buf, TAG_LANG_CODE, gac.lang_code);
            appendQueryParam (buf, TAG_REQUEST_TYPE, gac.request_type);

            // Page number and size are sent only when positive. A value of 0 or less leaves the
            // server default in place.
            if  (gac.page_num > 0)
                appendQuerySegment (buf, toQueryPair (TAG_PAGE_NO, gac.getPageNumber ()));

            if  (gac.page_size > 0)
                appendQuerySegment (buf, toQueryPair (TAG_PAGE_SIZE, gac.getPageSize ()));

            if  (gac.searches != null)
            {
                int  i = 0;
                for (String search: gac.searches)
                {
                    ++i;
                    if  (null != search)
                        appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_SEARCH) .append (i) .toString (), search));
                }
            }

            if  (gac.fields != null)
            {
                int  i = 0;
                for (String field: gac.fields)
                {
                    ++i;
                    if  (null != field)
                        appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
                }
            }
        }

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get File request
    //

    /**
     * generates Get File protocol requst.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param fileid  [in] keeps a fileid field of a downloadable file from the GetContentDescription response.
     * @param offSet  [in] start off set of a segment of a file.
     *
     * @return
     * StringBuffer instance which holds the query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestGetFile (
            StringBuffer buf,
            String fileid,
            String offSet
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_FILEID, fileid);
        appendQueryParam (buf, TAG_OFFSET, offSet);

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get BUDATA request
    //

    /**
     * generates Get BUdata protocol requst.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param disc_contentid  [in] disc content id.
     * @param bdj_orgid  [in] BD-J Organization ID.
     * @param bdj_discid  [in] BD-J disc id.
     * @param bumf  [in] Building-up Management File.
     *
     * @return
     * StringBuffer instance which holds the query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestGetBUdata (
            StringBuffer buf,
            String disc_contentid,
            String bdj_orgid,
            String bdj_discid,
            String bumf
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_DISC_CONTENTID, disc_contentid);
        appendQueryParam (buf, TAG_BDJ_ORGID, bdj_orgid);
        appendQueryParam (buf, TAG_BDJ_DISCID, bdj_discid);
        appendQueryParam (buf, TAG_BUMF, bumf);
        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get Content Description request
    //

    /**
     * generates get content description protocol requst.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param cid    [in] the unique identifier of a content item.
     * @param renditionid    [in] identify specific rendition associated with the content identifed by cid.
     *
     * @return
     * buf with the query parameters added; a new StringBuffer instance if buf is null.
     */
    static public StringBuffer generateRequestGCD (
            StringBuffer buf,
            String cid,
            String renditionid
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_CID, cid);
        appendQueryParam (buf, TAG_RENDITIONID, renditionid);

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get Latest Version request
    //

    /**
     * generates get latest version protocol requst.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param version  [in] application version.
     * @param discContentId  [in] disc_contentid.
     * @param pmsn  [in] PMSN.
     * @param volumeId  [in] volumeid.
     * @param bdjOrgId  [in] bdj_orgid.
     * @param bdjDiscId  [in] bdj_discid.
     * @param playerRegion  [in] player_region.
     * @param langCode  [in] lang_code.
     * @param fields  [in] field list.
     *
     * @return
     * buf with the query parameters added; a new StringBuffer instance if buf is null.
     */
    static public StringBuffer generateRequestGLV (
            StringBuffer buf,
            String version,
            String discContentId,
            String pmsn,
            String volumeId,
            String bdjOrgId,
            String bdjDiscId,
            String playerRegion,
            String langCode,
            String [] fields
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_VERSION, version);
        appendQueryParam (buf, TAG_DISC_CONTENTID, discContentId);
        appendQueryParam (buf, TAG_PMSN, pmsn);
        appendQueryParam (buf, TAG_VOLUMEID, volumeId);
        appendQueryParam (buf, TAG_BDJ_ORGID, bdjOrgId);
        appendQueryParam (buf, TAG_BDJ_DISCID, bdjDiscId);
        appendQueryParam (buf, TAG_PLAYER_REGION, playerRegion);
        appendQueryParam (buf, TAG_LANG_CODE, langCode);

        if  (fields != null)
        {
            int  i = 0;
            for (String field: fields)
            {
                ++i;
                if  (null != field)
                    appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
            }
        }
        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Open App request
    //

    /**
     * generates open app request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param appid  [in] Application ID, globally unique within the application.
     *
     * @return
     * StringBuffer instance which holds the open app request query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestOpenApp (
            StringBuffer buf,
            String appid
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_APP_ID, appid);

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get BDLink request
    //

    /**
     * generates Get BD Link request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param appid  [in] Application ID, globally unique within the application.
     * @param userid  [in] User ID, unique identifier of the user.
     * @param email  [in] email address associated withe the user.
     * @param discid  [in] ID of the disc, globally unique identifier of the disc.
     * @param pmsn  [in] Player Serial Number of the disc.
     *
     * @return
     * StringBuffer instance which holds the get BD Link request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestGetBDLink (
            StringBuffer buf,
            String appid,
            String userid,
            String email,
            String discid,
            String pmsn
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_APPID, appid);
        appendQueryParam (buf, TAG_USERID, userid);
        appendQueryParam (buf, TAG_EMAIL, email);
        appendQueryParam (buf, TAG_DISCID, discid);
        appendQueryParam (buf, TAG_PMSN, pmsn);

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  User Login request
    //

    /**
     * generates user login  request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param userid  [in] a user ID.
     * @param password  [in] the password associated with the user.
     * @param langCode  [in] lang_code.
     * @param fields  [in] field list.
     *
     * @return
     * StringBuffer instance which holds the user login request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestUserLogin (
            StringBuffer buf,
            String userid,
            String password,
            String langCode,
            String [] fields
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_USERID, userid);
        appendQueryParam (buf, TAG_PASSWORD, password);
        appendQueryParam (buf, TAG_LANG_CODE, langCode);

        if  (fields != null)
        {
            int  i = 0;
            for (String field: fields)
            {
                ++i;
                if  (null != field)
                    appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
            }
        }
        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  User Account Retrieve request
    //

    /**
     * generates user account retrieve request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param id  [in] user ID.
     *
     * @return
     * StringBuffer instance which holds the user account retrieve request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestUAR (
            StringBuffer buf,
            String id
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_USERID, id);

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  User Registration request
    //

    /**
     * generates user registration  request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param account  [in] store the user account.
     * @param profileDescription  [in] profile description.
     * @param langCode  [in] lang_code.
     * @param fields  [in] field list.
     *
     * @return
     * StringBuffer instance which holds the user registration request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestUserRegistration (
            StringBuffer buf,
            UserAccount account,
            String profileDescription,
            String langCode,
            String [] fields
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        // With a null account nothing is added, not even the profile description or the fields.
        if  (account != null)
        {
            appendQueryParam (buf, TAG_USERID, account.getID ());
            appendQueryParam (buf, TAG_PASSWORD, account.getPWD ());
            appendQueryParam (buf, TAG_FIRST_NAME, account.first_name);
            appendQueryParam (buf, TAG_MIDDLE_NAME, account.middle_name);
            appendQueryParam (buf, TAG_LAST_NAME, account.last_name);
            appendQueryParam (buf, TAG_ADDRESS_LINE1, account.address_line1);
            appendQueryParam (buf, TAG_ADDRESS_LINE2, account.address_line2);
            appendQueryParam (buf, TAG_CITY, account.city);
            appendQueryParam (buf, TAG_STATE, account.state);
            appendQueryParam (buf, TAG_COUNTRY, account.country);
            appendQueryParam (buf, TAG_POSTAL_CODE, account.postal_code);
            appendQueryParam (buf, TAG_EMAIL, account.email);
            appendQueryParam (buf, TAG_AVATARID, account.avatarid);
            appendQueryParam (buf, TAG_SKINID, account.skinid);

            appendQueryParam (buf, TAG_PROFILE_DESCRIPTION, profileDescription);

            appendQueryParam (buf, TAG_CONNECTION_TYPE, account.connection_type);
            appendQueryParam (buf, TAG_LANG_CODE, langCode);
            appendQueryParam (buf, TAG_BIRTHDAY, account.birthday);

            if  (null != account.opt_ins)
            {
                int  i = 0;
                // Opt-ins are numbered from 1 in array order, and every entry is sent, including
                // -1 values. Ten entries give opt_in1 to opt_in10.
                for (int opt_in: account.opt_ins)
                    appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_OPT_IN) .append (++i) .toString (), String.valueOf (opt_in)));
            }

            if  (fields != null)
            {
                int  i = 0;
                for (String field: fields)
                {
                    ++i;
                    if  (null != field)
                        appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
                }
            }
        }

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  User Password Update request
    //

    /**
     * generates user password update  request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param account  [in] store the user account.
     * @param newPwd  [in] new password.
     *
     * @return
     * StringBuffer instance which holds the user password update request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestUserPasswordUpdate (
            StringBuffer buf,
            UserAccount account,
            String newPwd
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        if  (account != null)
        {
            appendQueryParam (buf, TAG_USERID, account.getID ());
            // The password currently held by the account is sent as the old password.
            appendQueryParam (buf, TAG_PASSWORD_OLD, account.getPWD ());
            appendQueryParam (buf, TAG_PASSWORD_NEW, newPwd);
        }

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  User account deletion request
    //

    /**
     * generates user account deletion request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param account  [in] store the user account.
     *
     * @return
     * StringBuffer instance which holds the user account deletion request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestUserAccountDeletion (
            StringBuffer buf,
            UserAccount account
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        if  (account != null)
        {
            appendQueryParam (buf, TAG_USERID, account.getID ());
            appendQueryParam (buf, TAG_PASSWORD, account.getPWD ());
        }

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Disc Registration request
    //

    /**
     * generates disc registration  request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param account  [in] store the user account.
     * @param discContentId  [in] this is a specific field.
     * @param pmsn  [in] this is a specific field.
     * @param volumeid  [in] this is a specific field.
     * @param bdjOrgId  [in] this is a specific field.
     * @param bdjDiscId  [in] this is a specific field.
     * @param fields  [in] field list.
     *
     * @return
     * StringBuffer instance which holds the disc registration request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestDiscRegistration (
            StringBuffer buf,
            UserAccount account,
            String discContentId,
            String pmsn,
            String volumeid,
            String bdjOrgId,
            String bdjDiscId,
            String [] fields
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        if  (account != null)
        {
            appendQueryParam (buf, TAG_USERID, account.getID ());
            appendQueryParam (buf, TAG_DISC_CONTENTID, discContentId);
            appendQueryParam (buf, TAG_PMSN, pmsn);
            appendQueryParam (buf, TAG_VOLUMEID, volumeid);
            appendQueryParam (buf, TAG_BDJ_ORGID, bdjOrgId);
            appendQueryParam (buf, TAG_BDJ_DISCID, bdjDiscId);

            if  (fields != null)
            {
                int  i = 0;
                for (String field: fields)
                {
                    ++i;
                    if  (null != field)
                        appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
                }
            }
        }

        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get Available Avatars request
    //

    /**
     * generates get available avatars request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param pageNo  [in] page number, used to return items by page.
     * @param pageSize  [in] page size, used to return items by page.
     * @param fields  [in] field list.
     *
     * @return
     * StringBuffer instance which holds get available avatars query parameters. It includes the argument [#buf].
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestAvailableAvatars (
            StringBuffer buf,
            String pageNo,
            String pageSize,
            String [] fields
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        appendQueryParam (buf, TAG_PAGE_NO, pageNo);
        appendQueryParam (buf, TAG_PAGE_SIZE, pageSize);

        if  (fields != null)
        {
            int  i = 0;
            for (String field: fields)
            {
                ++i;
                if  (null != field)
                    appendQuerySegment (buf, toQueryPair (new StringBuffer (TAG_FIELD) .append (i) .toString (), field));
            }
        }
        return buf;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Password Reset request
    //

    /**
     * generates password reset  request.
     *
     * @param buf  [in] keeps the query parameters that already stored.
     * @param account  [in] store the user account.
     * @param langCode  [in] lang_code.
     *
     * @return
     * StringBuffer instance which holds the password reset request query parameters. It includes [buf] specified.
     * If buf is null, create a new StringBuffer instance.
     */
    static public StringBuffer generateRequestPasswordReset (
            StringBuffer buf,
            UserAccount account,
            String langCode
    ) {
        if  (buf == null)
            buf = new StringBuffer ();

        if  (account != null)
        {
            appendQueryParam (buf, TAG_USERID, account.getID ());
            appendQueryParam (buf, TAG_EMAIL, account.email);
            appendQueryParam (buf, TAG_LANG_CODE, langCode);
        }

        return buf;
    }



    /**
     * parses and fetches BD-Live response and returns an instance of BDLResponse object.
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse getBDLResponse (QDElement root, boolean strict)
    {
        BDLResponse result;
        // A null root produces CMR_NULL_RESPONSE_ERROR without parsing. Any exception while
        // reading the elements produces CMR_PARSE_RESPONSE_ERROR. Callers therefore always get a
        // non-null BDLResponse.
        if  (root != null)
        {
            try {
                // Responses may or may not be wrapped in a "response" element. If one is found,
                // its children are read; if not, the root itself is read.
                QDElement parser = root.findElement (TAG_RESPONSE);
                if  (parser != null)
                    root = parser;
                // Missing protocol_version and status default to -1, while extended_status
                // defaults to 0. A missing message stays null.
                int  protocolVersion = QDElement.getInt (root.getElement (TAG_PROTOCOL_VERSION, strict), -1);
                int  status = QDElement.getInt (root.getElement (TAG_STATUS, strict), -1);
                int  extendedStatus = QDElement.getInt (root.getElement (TAG_EXTENDED_STATUS, strict), 0);
                String message = QDElement.getText (root.getElement (TAG_MESSAGE, strict));

                result = new BDLResponse (protocolVersion, status, extendedStatus, message);
                // Only the presence of a non-negative protocol_version decides transport success
                // here. The server status is kept apart and checked by each caller.
                result.setResponse (
                        protocolVersion >= 0
                                ?  CMR_SUCCESS
                                : CMR_POOR_RESPONSE_ERROR);
            } catch (Exception e) {
                result = new BDLResponse (CMR_PARSE_RESPONSE_ERROR);
            }
        } else {
            result = new BDLResponse (CMR_NULL_RESPONSE_ERROR);
        }
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Handshake P1 response
    //

    /**
     * getBDLHandShakeP1Response: retrieve handshake P1 response XML document,
     * then stores it in the BDLHandshakeResponse object.
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLHandshakeResponse object. never be null.
     */
    static public BDLHandshakeResponse getBDLHandShakeP1Response (QDElement root, boolean strict)
    {
        BDLHandshakeResponse result = new BDLHandshakeResponse (getBDLResponse (root, strict));
        // Verb-specific fields are parsed only when the transport code and the status are both
        // positive. Otherwise the generic result is returned unchanged.
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            // The root is unwrapped again because getBDLResponse worked on its own local copy of
            // the reference.
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;
            String challenge = QDElement.getText (root.getElement (TAG_CHALLENGE, strict));
            String sessionId = QDElement.getText (root.getElement (TAG_SESSIONID, strict));
            int  saltId = QDElement.getInt (root.getElement (TAG_SALTID, strict), -1);
            int  step = QDElement.getInt (root.getElement (TAG_STEP, strict), -1);
            // The parsed values are stored before validation, so a partial P1 response still
            // exposes whatever fields arrived.
            result.setHandshakeP1 (saltId, step, challenge, sessionId);
            // A missing challenge or session id, or a negative salt id or step, marks the whole
            // response as poor. The server status stays as parsed, but the caller only commits
            // when the code is positive.
            if  (step < 0
            ||   saltId < 0
            ||   challenge == null
            ||   sessionId == null)
                result.setResponse (CMR_POOR_RESPONSE_ERROR);
        }
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Handshake P2 response
    //

    /**
     * getBDLHandShakeP2Response: retrieve handshake P2 response XML document,
     * then stores it in the BDLHandshakeResponse object.
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLHandshakeResponse object. never be null.
     */
    static public BDLHandshakeResponse getBDLHandShakeP2Response (QDElement root, boolean strict)
    {
        BDLHandshakeResponse result = new BDLHandshakeResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;
            String sessionId = QDElement.getText (root.getElement (TAG_SESSIONID, strict));
            String sessionSalt = QDElement.getText (root.getElement (TAG_SESSIONSALT, strict));
            //  side effect
            result.setHandshakeP2 (sessionId, sessionSalt);
            if  (sessionSalt == null
            ||   sessionId == null)
                result.setResponse (
                        new CodeMessageResponse (
                                STATUS_POOR_RESPONSE_ERROR,
                                new StringBuffer ("Poor Handshake P2 response -- sessionID=") .append (sessionId)
                                        .append (" sessionSalt=") .append (sessionSalt) .toString ()));
        }
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Get Available Content response
    //

    /**
     * getBDLGACResponse: retrieve GAC response XML document,
     * then stores it in the BDLGACResponse object.
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLGACResponse object. never be null.
     */
    static public BDLGACResponse getBDLGACResponse (QDElement root, boolean strict)
    {
        BDLGACResponse result = new BDLGACResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;
            int  maxContentSize = QDElement.getInt (root.getElement (TAG_TOTAL_CONTENT_ITEMS, strict), -1);
            int  actualContentSize = QDElement.getInt (root.getElement (TAG_NUM_CONTENT_ITEMS_IN_RESPONSE, strict), -1);

            result.setTotalContentSize (maxContentSize);
            result.setContentSizeInResponse (actualContentSize);
            // Content items are read only when the in-response count is not negative. The loop is
            // driven by the content_item elements actually present, not by that count.
            if  (actualContentSize >= 0)
            {
                parser = root.getElement (TAG_CONTENT_ITEMS, strict);
                if  (parser != null)
                {
                    ArrayList array = parser.getElements (TAG_CONTENT_ITEM);
                    for (int i = 0; i < array.size (); ++i)
                    {
                        QDElement nodeCI = (QDElement) array .get (i);
                        BDLContentItem contentItem = parseContentItem (nodeCI, strict);
                        // parseContentItem returns null only for a null node, so every element
                        // found is added.
                        if  (contentItem != null)
                            result.addContent (contentItem);
                    }
                }
            }
            // A missing total or in-response count gives code -12. Any items already collected
            // stay on the result.
            if  (maxContentSize < 0
            ||   actualContentSize < 0)
                result.setResponse (
                        new CodeMessageResponse (
                                STATUS_POOR_RESPONSE_ERROR,
                                new StringBuffer ("Poor GAC response: total size=") .append (maxContentSize)
                                        .append (" content size=") .append (actualContentSize) .toString ()));
        }
        return result;
    }

    /**
     * Builds one content item from a content_item node, or returns null for a null node. Numeric
     * sub-fields default to -1 and text fields to null when absent.
     */
    static private BDLContentItem parseContentItem (QDElement parserCI, boolean strict)
    {
        BDLContentItem result = null;
        if  (parserCI != null)
        {
            result = new BDLContentItem (
                    QDElement.getInt (parserCI.getElement (TAG_CONTENT_TYPE, strict), -1),
                    QDElement.getText (parserCI.getElement (TAG_CID, strict)),
                    QDElement.getText (parserCI.getElement (TAG_DESCRIPTION, strict)),
                    QDElement.getText (parserCI.getElement (TAG_RATING, strict)));
            result.setThumbnail (
                    QDElement.getInt (parserCI.getElement (TAG_THUMBNAIL_DOWNLOAD_TYPE, strict), -1),
                    QDElement.getText (parserCI.getElement (TAG_THUMBNAIL_IMAGE_TYPE, strict)),
                    QDElement.getText (parserCI.getElement (TAG_THUMBNAIL, strict)));

            result.setTimeToLive (
                    QDElement.getInt (parserCI.getElement (TAG_DURATION, strict), -1),
                    QDElement.getText (parserCI.getElement (TAG_EXPIRATION_DATE, strict)));


            QDElement parser = parserCI.getElement (TAG_GROUPS, strict);
            if  (parser != null)
            {
                ArrayList arrayGroups = parser.getElements (TAG_GROUPID);
                for (int idx = 0; idx < arrayGroups.size (); ++idx)
                {
                    int gid = QDElement.getInt ((QDElement) arrayGroups.get (idx), -1);
                    // Group ids that are negative or cannot be parsed (read as -1) are dropped.
                    // Only valid ids become groups.
                    if  (gid >= 0)
                        result.addGroup (new BDLGroup (gid));
                }
            }


            parser = parserCI.getElement (TAG_VIDEO_STREAMS, strict);
            if  (parser != null)
            {
                ArrayList arrayVS = parser.getElements (TAG_VIDEO_STREAM);
                for (int idx = 0; idx < arrayVS.size (); ++idx)
                {
                    QDElement parserVS = (QDElement) arrayVS.get (idx);
                    QDElement nodePathType = parserVS.getElement (TAG_PATH_TYPE, strict);
                    // Streams are added even when their numeric fields are missing; those fields
                    // hold -1.
                    BDLVideoStream vs = new BDLVideoStream (
                            QDElement.getInt (nodePathType, -1),
                            QDElement.getInt (parserVS.getElement (TAG_NUM_ANGLES, strict), -1),
                            QDElement.getInt (parserVS.getElement (TAG_RESOLUTION, strict), -1));
                    result.addVideoStream (vs);
                }
            }


            parser = parserCI.getElement (TAG_AUDIO_STREAMS, strict);
            if  (parser != null)
            {
                ArrayList arrayAS = parser.getElements (TAG_AUDIO_STREAM);
                for (int idx = 0; idx < arrayAS.size (); ++idx)
                {
                    QDElement parserAS = (QDElement) arrayAS.get (idx);
                    QDElement nodePathType = parserAS.getElement (TAG_PATH_TYPE, strict);
                    BDLAudioStream as = new BDLAudioStream (
                            QDElement.getInt (nodePathType, -1),
                            QDElement.getText (parserAS.getElement (TAG_CODEC, strict)),
                            QDElement.getText (parserAS.getElement (TAG_LANG_CODE, strict)),
                            QDElement.getText (parserAS.getElement (TAG_DESCRIPTION, strict)));
                    result.addAudioStream (as);
                }
            }


            parser = parserCI.getElement (TAG_PG_TEXTST_STREAMS, strict);
            if  (parser != null)
            {
                ArrayList arrayTS = parser.getElements (TAG_PG_TEXTST_STREAM);
                for (int idx = 0; idx < arrayTS.size (); ++idx)
                {
                    QDElement parserTS = (QDElement) arrayTS.get (idx);
                    QDElement nodePathType = parserTS.getElement (TAG_PATH_TYPE, strict);
                    BDLTextstStream ts = new BDLTextstStream (
                            QDElement.getInt (nodePathType, -1),
                            QDElement.getInt (parserTS.getElement (TAG_FORMAT, strict), -1),
                            QDElement.getText (parserTS.getElement (TAG_LANG_CODE, strict)));
                    result.addTextstStream (ts);
                }
            }


            parser = parserCI.getElement (TAG_RENDITIONS, strict);
            if  (parser != null)
            {
                ArrayList arrayRD = parser.getElements (TAG_RENDITION);
                for (int idx = 0; idx < arrayRD.size (); ++idx)
                {
                    QDElement parserRD = (QDElement) arrayRD.get (idx);
                    BDLRendition rendition = new BDLRendition (
                            QDElement.getInt (parserRD.getElement (TAG_PROFILE, strict), -1),
                            QDElement.getInt (parserRD.getElement (TAG_FILE_SIZE, strict), -1),
                            QDElement.getText (parserRD.getElement (TAG_RENDITIONID, strict)),
                            QDElement.getText (parserRD.getElement (TAG_DESCRIPTION, strict)));
                    result.addRendition (rendition);
                }
            }
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  Get Content Description response
    //

    /**
     * getBDLGCDResponse: retrieve GCD response XML document,
     * then stores it in the BDLGCDResponse object.
     *
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLGCDResponse object. never be null.
     */
    static public BDLGCDResponse getBDLGCDResponse (QDElement root, boolean strict)
    {
        BDLGCDResponse result = new BDLGCDResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;
            result.setNumberOfFiles (QDElement.getInt (root.getElement (TAG_NUM_FILES, strict), -1));
            result.setManifest (QDElement.getText (root.getElement (TAG_MANIFEST_FILEID, strict)));

            // File infos are collected only when num_files is not negative. The number added
            // follows the file_info elements present, which may differ from num_files.
            if  (result.getNumberOfFiles () >= 0)
            {
                parser = root.getElement (TAG_FILE_INFOS, strict);
                if  (parser != null)
                {
                    ArrayList arrayFM = parser.getElements (TAG_FILE_INFO);

                    for (int idx = 0; idx < arrayFM.size (); ++idx)
                    {
                        QDElement parserFM = (QDElement) arrayFM.get (idx);
                        BDLFileInfo fileInfo = parseFileInfo (parserFM, strict);
                        if  (fileInfo != null)
                            result.addFileInfo (fileInfo);
                    }
                }
            }
        }
        return result;
    }


    /**
     * parses file_info node, then returns the BDLFileInfo object that stores parsed file information.
     *
     * @param parser  [in] the file_info node.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLFileInfo object, or null if parser is null.
     */
    static private BDLFileInfo parseFileInfo (QDElement parser, boolean strict)
    {
        BDLFileInfo result = null;
        if  (parser != null)
        {
            // The file size is read as a long, so sizes above the int range are kept. A missing
            // size gives -1.
            result = new BDLFileInfo (
                    QDElement.getInt (parser.getElement (TAG_DOWNLOAD_TYPE, strict), -1),
                    QDElement.getText (parser.getElement (TAG_FILEID, strict)),
                    QDElement.getText (parser.getElement (TAG_DOWNLOAD_URL, strict)),
                    QDElement.getLong (parser.getElement (TAG_FILESIZE, strict), (long) -1));
            result.setupCheckSum (
                    QDElement.getText (parser.getElement (TAG_CHKSUM, strict)),
                    QDElement.getText (parser.getElement (TAG_CHKSUM_TYPE, strict)));
            result.setupQuickCheckSum (
                    QDElement.getText (parser.getElement (TAG_QUICK_CHKSUM, strict)),
                    QDElement.getText (parser.getElement (TAG_QUICK_CHKSUM_TYPE, strict)),
                    QDElement.getText (parser.getElement (TAG_QUICK_CHKSUM_STRING, strict)));
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  Get BUData response
    //

    /**
     * getBDLGBUDataResponse: retrieve GBUData response XML document,
     * then stores it in the BDLGBUDataResponse object.
     *
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLGBUDataResponse object. never be null.
     */
    static public BDLGBUDataResponse getBDLGBUDataResponse (QDElement root, boolean strict)
    {
        BDLGBUDataResponse result = new BDLGBUDataResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;
            result.setBUSF (QDElement.getText (root.getElement (TAG_BUSF, strict)));
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  GetTime response
    //

    /**
     * getBDLGTimeResponse: retrieve GetTime response XML document,
     * then stores it in the BDLGTimeResponse object.
     *
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLGTimeResponse object. never be null.
     */
    static public BDLGTimeResponse getBDLGTimeResponse (QDElement root, boolean strict)
    {
        BDLGTimeResponse result = new BDLGTimeResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;

            result.setupTimeInfo (
                    QDElement.getText (root.getElement (TAG_DATE, strict)),
                    QDElement.getText (root.getElement (TAG_TIME, strict)),
                    QDElement.getText (root.getElement (TAG_ZONE, strict)));
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  GetLatestVersion response
    //

    /**
     * getBDLGLVResponse: retrieve GLV response XML document, then stores it in the BDLGLVResponse object.
     *
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLGLVResponse object. never be null.
     */
    static public BDLGLVResponse getBDLGLVResponse (QDElement root, boolean strict)
    {
        BDLGLVResponse result = new BDLGLVResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;

            result.setVersionNumber (QDElement.getInt (root.getElement (TAG_VERSION_NO, strict), -1));
            result.setDescription (QDElement.getText (root.getElement (TAG_DESCRIPTION, strict)));
            // A missing or unreadable forced flag counts as false.
            result.setForced (QDElement.getBoolean (root.getElement (TAG_FORCED, strict), false));
            result.setPriority (QDElement.getInt (root.getElement (TAG_PRIORITY, strict), -1));

            result.setFileSize (QDElement.getLong (root.getElement (TAG_FILE_SIZE, strict), (long) -1));
            result.setManifest (QDElement.getText (root.getElement (TAG_MANIFEST_FILEID, strict)));

            parser = root.getElement (TAG_FILE_INFOS, strict);
            if  (parser != null)
            {
                ArrayList arrayFM = parser.getElements (TAG_FILE_INFO);
                // For GLV the file count is taken from the number of file_info elements, not from
                // a count field. With no file_infos element the count is never set.
                result.setNumberOfFiles (arrayFM.size ());
                for (int idx = 0; idx < arrayFM.size (); ++idx)
                {
                    QDElement parserFM = (QDElement) arrayFM.get (idx);
                    BDLFileInfo fileInfo = parseFileInfo (parserFM, strict);
                    if  (fileInfo != null)
                        result.addFileInfo (fileInfo);
                }
            }
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  OpenApp response
    //

    /**
     * getOpenAppResponse: retrieve OpenApp response XML document, then returns the app key in a CodeMessageResponse.
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse getOpenAppResponse (QDElement root, boolean strict)
    {
        BDLResponse response = getBDLResponse (root, strict);
        CodeMessageResponse result;
        // A transport failure is returned as it is. A non-positive server status becomes the code,
        // with the server message. Only success returns code 1 with the app key as the message;
        // the key may be null if absent.
        if  (response.getResponse ().getCode () > 0)
        {
            if  (response.getStatus () > 0)
            {
                QDElement parser = root.findElement (TAG_RESPONSE);
                if  (parser != null)
                    root = parser;
                result = new CodeMessageResponse (
                        STATUS_SUCCESS,
                        QDElement.getText (root.getElement (TAG_APP_KEY, strict)));
            } else {
                result = new CodeMessageResponse (response.getStatus (), response.getMessage ());
            }
        } else {
            result = response.getResponse ();
        }
        return result;
    }


    /**
     * getBDLinkResponse: retrieve BDLink response XML document, then returns the code and the link.
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse getBDLinkResponse (QDElement root, boolean strict)
    {
        CodeMessageResponse result;
        if  (root != null)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;
            // BDLink uses no generic response check. A missing or non-numeric code becomes 0, and
            // the bdlink text becomes the message.
            result = new CodeMessageResponse (
                    ValueParser.parseInt (root.getValue (TAG_CODE), 0),
                    QDElement.getText (root.getElement (TAG_BDLINK, strict)));
        } else {
            result = CMR_NULL_RESPONSE_ERROR;
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  UAR response
    //

    /**
     * getUARResponse: retrieve UAR response XML document, then stores it udpating UserAccount object.
     *
     * @param account  [i/o] store the user account.
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse getUARResponse (UserAccount account, QDElement root, boolean strict)
    {
        CodeMessageResponse result;
        if  (account != null)
        {
            BDLResponse response = getBDLResponse (root, strict);
            if  (response.getResponse ().getCode () > 0)
            {
                if  (response.getStatus () > 0)
                {
                    QDElement parser = root.findElement (TAG_RESPONSE);
                    if  (parser != null)
                        root = parser;

                    account.first_name = QDElement.getText (root.getElement (TAG_FIRST_NAME, strict));
                    account.middle_name = QDElement.getText (root.getElement (TAG_MIDDLE_NAME, strict));
                    account.last_name = QDElement.getText (root.getElement (TAG_LAST_NAME, strict));
                    account.address_line1 = QDElement.getText (root.getElement (TAG_ADDRESS_LINE1, strict));
                    account.address_line2 = QDElement.getText (root.getElement (TAG_ADDRESS_LINE2, strict));
                    account.city = QDElement.getText (root.getElement (TAG_CITY, strict));
                    account.state = QDElement.getText (root.getElement (TAG_STATE, strict));
                    account.country = QDElement.getText (root.getElement (TAG_COUNTRY, strict));
                    account.postal_code = QDElement.getText (root.getElement (TAG_POSTAL_CODE, strict));
                    account.email = QDElement.getText (root.getElement (TAG_EMAIL, strict));
                    account.avatarid = QDElement.getText (root.getElement (TAG_AVATARID, strict));
                    account.skinid = QDElement.getText (root.getElement (TAG_SKINID, strict));
                    account.connection_type = QDElement.getText (root.getElement (TAG_CONNECTION_TYPE, strict));
                    account.birthday = QDElement.getText (root.getElement (TAG_BIRTHDAY, strict));

                    // The opt-in array is reallocated only if it is missing or shorter than 10. A
                    // longer array is reused, and entries past the tenth are left untouched.
                    if  (account.opt_ins == null || account.opt_ins.length < USER_ACCOUNT_OPT_IN_COUNT_MAX)
                        account.opt_ins = new int [USER_ACCOUNT_OPT_IN_COUNT_MAX];
                    // Elements opt_in1 to opt_in10 fill indexes 0 to 9. A missing element stores
                    // -1.
                    for (int i = 0; i < USER_ACCOUNT_OPT_IN_COUNT_MAX; ++i)
                        account.opt_ins
                              [i] = QDElement.getInt (
                                      root.getElement (
                                              new StringBuffer (TAG_OPT_IN)  .append (i + 1) .toString (), strict), -1);

                    // Same rule for fields: field1 to field20 fill indexes 0 to 19. A missing one
                    // stores null, which clears any earlier value.
                    if  (account.fields == null || account.fields.length < USER_ACCOUNT_FIELD_COUNT_MAX)
                        account.fields = new String [USER_ACCOUNT_FIELD_COUNT_MAX];
                    for (int i = 0; i < USER_ACCOUNT_FIELD_COUNT_MAX; ++i)
                        account.fields
                              [i] = QDElement.getText (
                                      root.getElement (
                                              new StringBuffer (TAG_FIELD) .append (i + 1) .toString (), strict));

                    result = response.getResponse ();
                } else {
                    result = new CodeMessageResponse (response.getStatus (), response.getMessage ());
                }
            } else {
                result = response.getResponse ();
            }
        } else {
            // A null account is rejected with code 0 before the response is looked at.
            result = new CodeMessageResponse (STATUS_FAILED, "Input user account is null.");
        }
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  GetAvailableAvatars response
    //

    /**
     * getBDLGAAResponse: retrieve GAA response XML document,
     * then stores it in the BDLGAAResponse object.
     *
     *
     * @param root  [in] XML data wrapped in root node object.
     * @param strict  [in] the parser strictness.
     * @return
     * BDLGAAResponse object. never be null.
     */
    static public BDLGAAResponse getBDLGAAResponse (QDElement root, boolean strict)
    {
        BDLGAAResponse result = new BDLGAAResponse (getBDLResponse (root, strict));
        if  (result.getResponse ().getCode () > 0
        &&   result.getStatus () > 0)
        {
            QDElement parser = root.findElement (TAG_RESPONSE);
            if  (parser != null)
                root = parser;

            int  maxAvatarsSize = QDElement.getInt (root.getElement (TAG_TOTAL_AVATARS, strict), -1);
            int  actualAvatarsSize = QDElement.getInt (root.getElement (TAG_NUM_AVATARS_IN_RESPONSE, strict), -1);

            result.setTotalAvatarSize (maxAvatarsSize);
            result.setAvatarSizeInResponse (actualAvatarsSize);

            // Avatars are collected whether or not the count fields parsed. Missing counts are
            // stored as -1 and do not mark the response as poor.
            parser = root.getElement (TAG_AVATARS, strict);
            if  (parser != null)
            {
                ArrayList array = parser.getElements (TAG_AVATAR);
                for (int i = 0; i < array.size (); ++i)
                {
                    QDElement nodeAvatar = (QDElement) array .get (i);
                    BDLAvatar avatar = parseAvatar (nodeAvatar, strict);
                    if  (avatar != null)
                        result.addAvatar (avatar);
                }
            }
        }
        return result;
    }

    /**
     * Builds an avatar from its node, or returns null for a null node. A missing avatar id gives
     * -1.
     */
    static private BDLAvatar parseAvatar (QDElement parserAvatar, boolean strict)
    {
        BDLAvatar result = null;
        if  (parserAvatar != null)
        {
            result = new BDLAvatar (
                    QDElement.getInt (parserAvatar.getElement (TAG_AVATARID, strict), -1),
                    QDElement.getText (parserAvatar.getElement (TAG_DESCRIPTION, strict)),
                    QDElement.getText (parserAvatar.getElement (TAG_IMAGE_DATA, strict)),
                    QDElement.getText (parserAvatar.getElement (TAG_MIME_CONTENT_TYPE, strict)));
        }
        return result;
    }



    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Handshake Request Response made easy.
    //

    /**
     * doHandshakeP1: executes handshake P1 protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doHandshakeP1 (final BDLiveNetSession session)
    {
        return doHandshakeP1 (session, timeOutInterval);
    }


    /**
     * doHandshakeP1: executes handshake P1 protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doHandshakeP1 (final BDLiveNetSession session, long timeOutInterval)
    {
        TimeOutTask timeout = new TimeOutTask (timeOutInterval);
        Task task = new Task ()
        {
            public void mainTask ()
            {
                setResponse (session != null
                        ? executeHandshakeP1 (session, this)
                        : CMR_NET_SESSION_NULL);
            }
        };

        // executeBlock runs the task under the timeout. remapCMR then lets the timer's outcome
        // override the task response where the timer requires it.
        timeout.executeBlock (task);
        TimeOutTask.remapCMR (timeout, task);

        return task.getResponse ();
    }


    /**
     * executeHandshakeP1: executes scheduled process of handshake P1 protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static protected CodeMessageResponse executeHandshakeP1 (BDLiveNetSession session, Task task)
    {
        CodeMessageResponse result;
        if  (session != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  HandshakeP1 request
            //

            StringBuffer buf = new StringBuffer ();
            // The P1 request goes out with no session id, step or digest, because those values
            // only exist after this handshake succeeds. Only the protocol version, verb id and the
            // client IP are sent in the generic part.
            generateRequestGeneric (buf,
                    Integer.toString (HANDSHAKE_P1_PROTOCOL),
                    Integer.toString (HANDSHAKE_P1_VERBID),
                    null, null, null,
                    session.getIP ());
            generateRequestHandshakeP1 (buf,
                    Integer.toString (session.modelID),
                    session.discId,
                    session.volumeId,
                    session.orgId,
                    session.discId,
                    null);

            if  (task != null) task.incTaskProgress ();  //  2

            QDElement root = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    HANDSHAKE_P1_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            BDLHandshakeResponse response = getBDLHandShakeP1Response (root, true);

            if  (task != null) task.incTaskProgress ();  //  4

            if  (response.getResponse ().getCode () > 0)
            {
                if  (response.getStatus () > 0)
                {
                    //  commits saltID, step, sessionID and challenge to the session.
                    session.commitHandshakeP1 (
                            response.getSaltId (),
                            response.getStep (),
                            response.getSessionId (),
                            response.getChallenge ());
                }
                //  the server status becomes the response code.
                response.setResponse (
                        new CodeMessageResponse (
                                response.getStatus (),
                                response.getMessage ()));
            }

            result = response.getResponse ();
        } catch (Exception e) {
            result =
                    new CodeMessageResponse (
                            STATUS_EXCEPTION_ERROR,
                            new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ());
        } else {
            result = CMR_NET_SESSION_NULL;
        }
        // This progress tick runs on every path, including a null session and an exception. The
        // task therefore always ends on its final tick.
        if  (task != null) task.incTaskProgress ();  //  9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Handshake P2 Request Response made easy.
    //

    /**
     * doHandshakeP2: executes handshake P2 protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doHandshakeP2 (final BDLiveNetSession session)
    {
        return doHandshakeP2 (session, timeOutInterval);
    }


    /**
     * doHandshakeP2: executes handshake P2 protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doHandshakeP2 (final BDLiveNetSession session, long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setResponse ((session != null
                ?   executeHandshakeP2 (session, this)
                :   CMR_NET_SESSION_NULL));
            }
        };

        //  execute
        timer.executeBlock (task);

        TimeOutTask.remapCMR (timer, task);

        return task.getResponse ();
    }


    /**
     * executeHandshakeP2: executes scheduled process of handshake P2 protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static protected CodeMessageResponse executeHandshakeP2 (BDLiveNetSession session, Task task)
    {
        CodeMessageResponse result;
        if  (session != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  HandshakeP2 request
            //

            StringBuffer buf = new StringBuffer ();
            // P2 uses the handshake session id and step from P1, and sends no session digest,
            // because the digest depends on the salt that P2 itself returns.
            generateRequestGeneric (buf,
                    Integer.toString (HANDSHAKE_P2_PROTOCOL),
                    Integer.toString (HANDSHAKE_P2_VERBID),
                    session.handshakeSessionId,
                    session.getStep (),
                    null,
                    session.getIP ());
            generateRequestHandshakeP2 (buf,
                    session.getChallengeDigest ());
            // The step advances right after the request is built and before it is sent. A failed
            // send still uses up the step, so the next request carries the next number.
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    HANDSHAKE_P2_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            BDLHandshakeResponse response = getBDLHandShakeP2Response (parser, true);

            if  (task != null) task.incTaskProgress ();  //  4

            if  (response.getResponse ().getCode () > 0)
            {
                if  (response.getStatus () > 0)
                {
                    //  commits sessionID and session salt to the session.
                    session.commitHandshakeP2 (
                            response.getSessionId (),
                            response.getSessionSalt ());
                }
                //  the server status becomes the response code.
                response.setResponse (
                        new CodeMessageResponse (
                                response.getStatus (),
                                response.getMessage ()));
            }

            result = response.getResponse ();
        } catch (Exception e) {
            result =
                    new CodeMessageResponse (
                            STATUS_EXCEPTION_ERROR,
                            new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ());
        } else {
            result = CMR_NET_SESSION_NULL;
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Get Avaialble Content
    //

    /**
     * doGetAvailableContents: executes get available content protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param gac  [in] request querier.
     *
     * @return
     * gac object which exits with response/message code.
     */
    static public BDLGACResponse doGetAvailableContents (final BDLiveNetSession session, BDLGACRequest gac)
    {
        return doGetAvailableContents (session, gac, timeOutInterval);
    }


    /**
     * doGetAvailableContents: executes get available content protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param gac  [in] request querier.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGACResponse object. never be null.
     */
    static public BDLGACResponse doGetAvailableContents (
            final BDLiveNetSession session,
            final BDLGACRequest  gac,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetAvailableContents (session, gac, this, GAC_PROTOCOL)
                :   new BDLGACResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        // The task data stays null if the block was cut short before mainTask stored a result.
        // CMR_FAILED is put in its place so that this method never returns null.
        BDLGACResponse result = (BDLGACResponse) task.getData ();
        if  (result == null) result
                =  new BDLGACResponse (CMR_FAILED);
        // remapCMR is applied after the null check, so a timeout can still replace the code on the
        // fallback result.
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * doGetAvailableTreeContents: executes get available content protocol for getting a tree of contents.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param gac  [in] request querier.
     *
     * @return
     * gac object which exits with response/message code.
     */
    static public BDLGACResponse doGetAvailableTreeContents (final BDLiveNetSession session, BDLGACRequest gac)
    {
        return doGetAvailableTreeContents (session, gac, timeOutInterval);
    }


    /**
     * doGetAvailableTreeContents: executes get available content protocol for getting a tree of contents.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param gac  [in] request querier.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGACResponse object. never be null.
     */
    static public BDLGACResponse doGetAvailableTreeContents (
            final BDLiveNetSession session,
            final BDLGACRequest  gac,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                // Same request path as plain GAC. Only the protocol number passed in changes.
                setData ((session != null
                ?   executeGetAvailableContents (session, gac, this, GAC_PROTOCOL_TREE)
                :   new BDLGACResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGACResponse result = (BDLGACResponse) task.getData ();
        if  (result == null) result
                =  new BDLGACResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetAvailableContent: executes scheduled Get AvilableContents protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param gac  [in] request querier.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     * @param protocol  [in] protocol version.
     *
     * @return
     * BDLGACResponse object. never be null.
     */
    static protected BDLGACResponse executeGetAvailableContents (
            BDLiveNetSession session, BDLGACRequest gac, Task task, int protocol)
    {
        BDLGACResponse result;
        // Player region, disc content id and request type must all be present. Without any one of
        // them, no request is sent and the result is code -11 with the three values in the
        // message.
        if  (session != null)
        if  (gac != null
        &&   gac.player_region != null
        &&   gac.disc_contentid != null
        &&  gac.request_type != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get Available Contents request
            //

            StringBuffer buf = new StringBuffer ();
            // Every request after the handshake carries the session id, the current step and the
            // session digest. The step is read here, before nextStepInt below advances it.
            generateRequestGeneric (buf,
                    Integer.toString (protocol),
                    Integer.toString (GAC_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());
            generateRequestGAC (buf, gac);
            // The step goes up once per request that is built, whether or not the server answers.
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    GAC_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLGACResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLGACResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLGACResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    gac != null
                                    ?   new StringBuffer ("Poor request was made.: player_region=") .append (gac.player_region)
                                        .append (" disc_contentid=") .append (gac.disc_contentid)
                                        .append (" request_type=") .append (gac.request_type) .toString ()
                                    :   "Poor request was made.: request is null"));
        } else {
            result = new BDLGACResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      GetContentDescription Request Response made easy.
    //

    /**
     * doGetContentDescription: executes get content description protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param cid  [in] the unique identifier of a content item.
     * @param rid  [in] identifies specific rendition associated with the content identifed by cid.
     *
     * @return
     * gcd object which exits with response/message code.
     */
    static public BDLGCDResponse doGetContentDescription (final BDLiveNetSession session, String cid, String rid)
    {
        return doGetContentDescription (session, cid, rid, timeOutInterval);
    }


    /**
     * doGetContentDescription: executes get content description protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param cid  [in] the unique identifier of a content item.
     * @param rid  [in] identifies specific rendition associated with the content identifed by cid.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGCDResponse object. never be null.
     */
    static public BDLGCDResponse doGetContentDescription (
            final BDLiveNetSession session,
            final String cid, final String rid,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetContentDescription (session, cid, rid, this)
                :   new BDLGCDResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGCDResponse result = (BDLGCDResponse) task.getData ();
        if  (result == null) result
                =  new BDLGCDResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetContentDescription: executes scheduled process of get content description protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param cid  [in] the unique identifier of a content item.
     * @param rid  [in] identifies specific rendition associated with the content identifed by cid.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLGCDResponse object. never be null.
     */
    static protected BDLGCDResponse executeGetContentDescription (
            BDLiveNetSession session,
            String cid, String rid,
            Task task)
    {
        BDLGCDResponse result;
        // Both cid and rid are required. If either is null, code -11 is returned and no step is
        // used up.
        if  (session != null)
        if  (cid != null
        &&   rid != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get Content Description request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (GCD_PROTOCOL),
                    Integer.toString (GCD_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());
            generateRequestGCD (buf, cid, rid);
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    GCD_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLGCDResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLGCDResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLGCDResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.: cid=") .append (cid)
                                    .append (" rid=") .append (rid) .toString ()));
        } else {
            result = new BDLGCDResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      GetFile Request Response made easy.
    //

    /**
     * doGetFile: executes get file protocol.
     * Note, this operation performs given default time out interval between client and server;
     * the waiting time specifies the period of response up to opening the connection of HTTPPostConnectable in context.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param fileID  [in] keeps a fileid field of a downloadable file from the GetContentDescription response.
     * @param offset  [in] start off set of a segment of a file.
     *
     * @return
     * BDLGFileResponse object. never be null.
     * When this returns, the connectable held by the returned value is open on the requested segment of the file;
     * it is the caller's responsibility to read the contents via getConnectable () and to close it afterwards.
     */
    static public BDLGFileResponse doGetFile (
            final BDLiveNetSession session,
            final String fileID,
            final long  offset)
    {
        return doGetFile (session, fileID, offset, timeOutInterval);
    }


    /**
     * doGetFile: executes get file protocol.
     * Note, the waiting time specifies the period of response up to opening the connection of HTTPPostConnectable in context.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param fileID  [in] keeps a fileid field of a downloadable file from the GetContentDescription response.
     * @param offset  [in] start off set of a segment of a file.
     * @param timeOutInterval  [in] interval of the time within which a response should receive.
     *
     * @return
     * BDLGFileResponse object. never be null.
     * When this returns, the connectable held by the returned value is open on the requested segment of the file;
     * it is the caller's responsibility to read the contents via getConnectable () and to close it afterwards.
     */
    static public BDLGFileResponse doGetFile (
            final BDLiveNetSession session,
            final String fileID,
            final long  offset,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetFile (session, fileID, offset, this)
                :   new BDLGFileResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGFileResponse result = (BDLGFileResponse) task.getData ();
        if  (result == null) result
                =  new BDLGFileResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetFile: executes scheduled process of get file protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param fileID  [in] keeps a fileid field of a downloadable file from the GetContentDescription response.
     * @param offset  [in] start off set of a segment of a file.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLGFileResponse object. never be null.
     * When this returns, the connectable held by the returned value is open on the requested segment of the file;
     * it is the caller's responsibility to read the contents via getConnectable () and to close it afterwards.
     */
    static protected BDLGFileResponse executeGetFile (
            BDLiveNetSession session, String fileID, long offset, Task task)
    {
        BDLGFileResponse result;
        // A negative offset or a null file id is rejected before any step is used up. An offset of
        // 0 is allowed and asks for the file from its first byte.
        if  (session != null)
        if  (fileID != null
        &&   offset >= 0l)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get File request
            //

            String query = null;

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (GFILE_PROTOCOL),
                    Integer.toString (GFILE_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestGetFile (buf, fileID, Long.toString (offset));
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            query = buf.toString ();
            // Unlike the other verbs, Get File does not parse XML. It only opens the POST
            // connection and leaves the body for the caller to read.
            HTTPPostConnectable connectable = new HTTPPostConnectable (session.serverUrl);
            //  the connection stays open; the response body is read by the caller.
            CodeMessageResponse cmr = connectable
                    .openConnection (
                            query);

            // The transport code and message from opening the connection become both the status
            // and the response of the result. Extended status is fixed at 0.
            result = new BDLGFileResponse (GFILE_PROTOCOL, cmr.getCode (), 0, cmr.getMessage ());

            //  update composite cmr.
            result.setResponse (cmr);
            // The open connectable is handed to the result, so the caller owns it and must close
            // it. Nothing here closes it, not even on a negative code.
            result.setConnectable (connectable);
            // The query string is kept on the result, so the request, including its step and
            // digest, can be seen afterwards.
            result.setRequest (query);
        } catch (Exception e) {
            result =
                    new BDLGFileResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLGFileResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.: file id=") .append (fileID)
                                    .append (" byte offset=") .append (offset) .toString ()));
        } else {
            result = new BDLGFileResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      GetBUData Request Response made easy.
    //

    /**
     * doGetBUData: executes get budata protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param bumf  [in] Building-up Management File.
     *
     * @return
     * BDLGBUDataResponse object. never be null.
     */
    static public BDLGBUDataResponse doGetBUData (final BDLiveNetSession session, String bumf)
    {
        return doGetBUData (session, bumf, timeOutInterval);
    }


    /**
     * doGetBUData: executes get budata protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param bumf  [in] Building-up Management File.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGBUDataResponse object. never be null.
     */
    static public BDLGBUDataResponse doGetBUData (
            final BDLiveNetSession session,
            final String bumf,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetBUData (session, bumf, this)
                :   new BDLGBUDataResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGBUDataResponse result = (BDLGBUDataResponse) task.getData ();
        if  (result == null) result
                =  new BDLGBUDataResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetBUData: executes scheduled process of budata protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param bumf  [in] Building-up Management File.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLGBUDataResponse object. never be null.
     */
    static protected BDLGBUDataResponse executeGetBUData (BDLiveNetSession session, String bumf, Task task)
    {
        BDLGBUDataResponse result;
        // A null bumf is rejected with code -11. The disc content id, org id and disc id sent with
        // it come from the session.
        if  (session != null)
        if  (bumf != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get Building Up Data request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (GBUDATA_PROTOCOL),
                    Integer.toString (GBUDATA_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());
            generateRequestGetBUdata (buf,
                    session.getDiscContentId (),
                    session.getOrgId (),
                    session.getDiscId (),
                    bumf);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    GBUDATA_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLGBUDataResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLGBUDataResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLGBUDataResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.: bumf=") .append (bumf) .toString ()));
        } else {
            result = new BDLGBUDataResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      GetTime Request Response made easy.
    //

    /**
     * doGetTime: executes get time protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     *
     * @return
     * BDLGTimeResponse object. never be null.
     */
    static public BDLGTimeResponse doGetTime (final BDLiveNetSession session)
    {
        return doGetTime (session, timeOutInterval);
    }


    /**
     * doGetTime: executes get time protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGTimeResponse object. never be null.
     */
    static public BDLGTimeResponse doGetTime (
            final BDLiveNetSession session,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetTime (session, this)
                :   new BDLGTimeResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGTimeResponse result = (BDLGTimeResponse) task.getData ();
        if  (result == null) result
                =  new BDLGTimeResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetTime: executes scheduled process of get time protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLGTimeResponse object. never be null.
     */
    static protected BDLGTimeResponse executeGetTime (BDLiveNetSession session, Task task)
    {
        BDLGTimeResponse result;
        if  (session != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get Time request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (GTIME_PROTOCOL),
                    Integer.toString (GTIME_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());
            // Get Time sends only the generic header and no verb-specific fields.
            HTTPPostConnectable connectable = new HTTPPostConnectable (session.serverUrl);
            session.nextStepInt ();
            if  (task != null) task.incTaskProgress ();  //  2

            QDElement parser = QDParser.parse (
                    connectable,
                    buf.toString (),
                    GTIME_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLGTimeResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLGTimeResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result = new BDLGTimeResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    ////////////////////////////////////////////////////////////////////////
    //
    //  Get Latest Version
    //

    /**
     * doGetLatestVersion: executes get latest version protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param version  [in] application version.
     * @param playerRegion  [in] player region.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLGLVResponse object. never be null.
     */
    static public BDLGLVResponse doGetLatestVersion (
            final BDLiveNetSession session,
            String version,
            final String playerRegion,
            final String langCode,
            String [] fields)
    {
        return doGetLatestVersion (session, version, playerRegion, langCode, fields, timeOutInterval);
    }


    /**
     * doGetLatestVersion: executes get latest version protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param version  [in] application version.
     * @param playerRegion  [in] player region.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGLVResponse object. never be null.
     */
    static public BDLGLVResponse doGetLatestVersion (
            final BDLiveNetSession session,
            final String version,
            final String playerRegion,
            final String langCode,
            final String [] fields,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetLatestVersion (session, version, playerRegion, langCode, fields, this)
                :   new BDLGLVResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGLVResponse result = (BDLGLVResponse) task.getData ();
        if  (result == null) result
                =  new BDLGLVResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * Runs a Get Latest Version request. version and playerRegion are required. The disc
     * identifiers and PMSN come from the session, and langCode and fields are optional.
     */
    protected static BDLGLVResponse executeGetLatestVersion (
            BDLiveNetSession session,
            String version,
            String playerRegion,
            String langCode,
            String [] fields,
            Task task)
    {
        BDLGLVResponse result;
        // A missing version or player region is rejected with code -11 before the step is
        // advanced.
        if  (session != null)
        if  (version != null
        &&   playerRegion != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get Latest Version request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (GLV_PROTOCOL),
                    Integer.toString (GLV_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());
            generateRequestGLV (buf,
                    version,
                    session.getDiscContentId (),
                    session.getPMSN (),
                    session.getVolumeId (),
                    session.getOrgId (),
                    session.getDiscId (),
                    playerRegion,
                    langCode,
                    fields);
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    GLV_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLGLVResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLGLVResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLGLVResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.: app version=") .append (version)
                                    .append (" player_region=") .append (playerRegion) .toString ()));
        } else {
            result = new BDLGLVResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Open App Request Response made easy.
    //

    /**
     * doOpenApp: executes get open app protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param appid  [in] application ID.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doOpenApp (final BDLiveNetSession session, String appid)
    {
        return doOpenApp (session, appid, timeOutInterval);
    }


    /**
     * doOpenApp: executes get open app protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param appid  [in] application ID.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doOpenApp (
            final BDLiveNetSession session,
            final String appid,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setResponse ((session != null
                ?   executeOpenApp (session, appid, this)
                :   CMR_NET_SESSION_NULL));
            }
        };

        //  execute
        timer.executeBlock (task);
        TimeOutTask.remapCMR (timer, task);
        return task.getResponse ();
    }


    /**
     * executeOpenApp: executes scheduled process of get open app protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param appid  [in] keeps the ID of an application which uniquely identifies the application itself.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse executeOpenApp (
            BDLiveNetSession session,
            String appid,
            Task task)
    {
        CodeMessageResponse result;
        if  (session != null)
        if  (appid != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Open App request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (OPEN_APP_PROTOCOL),
                    Integer.toString (OPEN_APP_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            // Surrounding whitespace is removed from the app id before it is encoded. The null
            // check above runs on the untrimmed value, so an id of only spaces is sent as an empty
            // value.
            appid = appid.trim ();
            generateRequestOpenApp (buf, appid);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    OPEN_APP_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getOpenAppResponse (parser, true);
        } catch (Exception e) {
            result =
                    new CodeMessageResponse (
                            STATUS_EXCEPTION_ERROR,
                            new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ());
        } else {
            result =
                    new CodeMessageResponse (
                            STATUS_POOR_REQUEST_ERROR,
                            new StringBuffer ("Poor request was made.: app id=") .append (appid) .toString ());
        } else {
            result = CMR_NET_SESSION_NULL;
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Get BDLink Request Response made easy.
    //

    /**
     * doGetBDLink: executes get BDLink protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doGetBDLink (
            final BDLiveNetSession session,
            String url,
            String token,
            String appid,
            String userid,
            String email,
            String discid,
            String pmsn)
    {
        return doGetBDLink (session, url, token, appid, userid, email, discid, pmsn, timeOutInterval);
    }


    /**
     * doGetBDLink: executes get BDLink protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doGetBDLink (
            final BDLiveNetSession session,
            final String url,
            final String token,
            final String appid,
            final String userid,
            final String email,
            final String discid,
            final String pmsn,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setResponse ((session != null
                ?   executeGetBDLink (session, url, token, appid, userid, email, discid, pmsn, this)
                :   CMR_NET_SESSION_NULL));
            }
        };

        //  execute
        timer.executeBlock (task);
        TimeOutTask.remapCMR (timer, task);
        return task.getResponse ();
    }


    /**
     * executeGetBDLink: executes scheduled process of get BDLink protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static protected  CodeMessageResponse executeGetBDLink (
            BDLiveNetSession session,
            String url,
            String token,
            String appid,
            String userid,
            String email,
            String discid,
            String pmsn,
            Task task)
    {
        CodeMessageResponse result;
        if  (session != null)
        if  (url != null
        &&   token != null
        &&   appid != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get BDLink request
            //

            StringBuffer buf = new StringBuffer (url);
            // The app id is written into the URL directly. That is why generateRequestGetBDLink
            // below is passed null for appid, which it skips, so the id is not added twice.
            buf.append ("/") .append (token) .append ("/") .append ("ws?") .append (toQueryPair (TAG_APPID, appid.trim ()));
            // The buffer already holds "ws?appid=...", so every later pair is joined with '&'.
            generateRequestGetBDLink (
                    buf,
                    null, userid, email, discid, pmsn);

            if  (task != null) task.incTaskProgress ();  //  2

            QDElement parser = QDParser.parse (
                    new HTTPConnectable (),
                    buf.toString (),
                    BDLINK_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLinkResponse (parser, true);
        } catch (Exception e) {
            result =
                    new CodeMessageResponse (
                            STATUS_EXCEPTION_ERROR,
                            new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ());
        } else {
            result =
                    new CodeMessageResponse (
                            STATUS_POOR_REQUEST_ERROR,
                            new StringBuffer ("Poor request was made.: url=") .append (url)
                                    .append (" token=") .append (token)
                                    .append (" appid=") .append (appid) .toString ());
        } else {
            result = CMR_NET_SESSION_NULL;
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Account Retrieve Request Response made easy.
    //

    /**
     * doUserAccountRetrieve: executes user account retrieve protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doUserAccountRetrieve (
            final BDLiveNetSession session,
            UserAccount account)
    {
        return doUserAccountRetrieve (session, account, timeOutInterval);
    }


    /**
     * doUserAccountRetrieve: executes user account retrieve protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static public CodeMessageResponse doUserAccountRetrieve (
            final BDLiveNetSession session,
            final UserAccount account,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setResponse ((session != null
                ?   executeUserAccountRetrieve (session, account, this)
                :   CMR_NET_SESSION_NULL));
            }
        };

        //  execute
        timer.executeBlock (task);
        TimeOutTask.remapCMR (timer, task);
        return task.getResponse ();
    }


    /**
     * executeUserAccountRetrieve: executes scheduled process of user account retrieve protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * CodeMessageResponse object. never be null.
     */
    static protected CodeMessageResponse executeUserAccountRetrieve (
            BDLiveNetSession session,
            UserAccount account,
            Task task)
    {
        CodeMessageResponse result;
        // A null account or account id is rejected before sending, so the account is only changed
        // after a real response.
        if  (session != null)
        if  (account != null
        &&   account.getID () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User Account Retrieve request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (UAR_PROTOCOL),
                    Integer.toString (UAR_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestUAR (buf, account.getID ());

            // The UAR response overwrites the profile fields of the account object that was passed
            // in. It does so only when the transport code and the status are both positive.
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    UAR_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getUARResponse (account, parser, true);
        } catch (Exception e) {
            result =
                    new CodeMessageResponse (
                            STATUS_EXCEPTION_ERROR,
                            new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ());
        } else {
            result =
                    new CodeMessageResponse (
                            STATUS_POOR_REQUEST_ERROR,
                            new StringBuffer ("Poor request was made.: ")
                                    .append ("the user account and/or its id is null.") .toString ());
        } else {
            result = CMR_NET_SESSION_NULL;
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Login Request Response made easy.
    //

    /**
     * doUserLogin: executes user login protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user id and password.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserLogin (
            final BDLiveNetSession session,
            final UserAccount account,
            final String langCode,
            final String [] fields)
    {
        return doUserLogin (session, account, langCode, fields, timeOutInterval);
    }


    /**
     * doUserLogin: executes user login protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user id and password.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserLogin (
            final BDLiveNetSession session,
            final UserAccount account,
            final String langCode,
            final String [] fields,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserLogin (session, account, langCode, fields, this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeUserLogin: executes scheduled process of user login protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user id and password.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeUserLogin (
            BDLiveNetSession session,
            UserAccount account,
            String langCode,
            String [] fields,
            Task task)
    {
        BDLResponse result;
        // Login, logout and the account updates require both the id and the password. The error
        // message reports only whether the password is present, not the password itself.
        if  (session != null)
        if  (account != null
        &&   account.getID () != null
        &&   account.getPWD () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User Login request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (ULOGIN_PROTOCOL),
                    Integer.toString (ULOGIN_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestUserLogin (buf,
                    account.getID (), account.getPWD (),
                    langCode,
                    fields);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    ULOGIN_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                            ?   (new StringBuffer (": user account has id=")
                                                                        .append (account.getID ())
                                                                        .append (" pwd=") .append (account.getPWD () != null) .toString ())
                                                            :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Logout Request Response made easy.
    //

    /**
     * doUserLogout: executes user logout protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user id and password; for checking.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserLogout (final BDLiveNetSession session, final UserAccount account)
    {
        return doUserLogout (session, account, timeOutInterval);
    }


    /**
     * doUserLogout: executes user logout protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user id and password; for checking.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserLogout (
            final BDLiveNetSession session,
            final UserAccount account,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserLogout (session, account, this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeUserLogout: executes scheduled process of user logout protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user id and password; for checking.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeUserLogout (
            BDLiveNetSession session,
            UserAccount account,
            Task task)
    {
        BDLResponse result;
        if  (session != null)
        if  (account != null
        &&   account.getID () != null
        &&   account.getPWD () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User Logout request
            //

            //  header only.
            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    Integer.toString (ULOGOUT_PROTOCOL),
                    Integer.toString (ULOGOUT_VERBID),
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());
            session.nextStepInt ();


            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    ULOGOUT_ENCODE,
                    task);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                            .append (account.getID ())
                                                            .append (" pwd=") .append (account.getPWD () != null) .toString ())
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Registration Request Response made easy.
    //

    /**
     * doUserRegistration: executes user registration protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param profileDescription  [in] profile description.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserRegistration (
            final BDLiveNetSession session,
            final UserAccount account,
            final String profileDescription,
            final String langCode,
            final String [] fields)
    {
        return doUserRegistration (session, account, profileDescription, langCode, fields, timeOutInterval);
    }


    /**
     * doUserRegistration: executes user registration protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param profileDescription  [in] profile description.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserRegistration (
            final BDLiveNetSession session,
            final UserAccount account,
            final String profileDescription,
            final String langCode,
            final String [] fields,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserRegistration (
                            session,
                            Integer.toString (USER_REGISTRATION_PROTOCOL),
                            Integer.toString (USER_REGISTRATION_VERBID),
                            account,
                            profileDescription,
                            langCode,
                            fields,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Registration Update Request Response made easy.
    //

    /**
     * doUserRegistrationUpdate: executes user registration update protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param profileDescription  [in] profile description.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserRegistrationUpdate (
            final BDLiveNetSession session,
            final UserAccount account,
            final String profileDescription,
            final String langCode,
            final String [] fields)
    {
        return doUserRegistrationUpdate (session, account, profileDescription, langCode, fields, timeOutInterval);
    }


    /**
     * doUserRegistrationUpdate: executes user registration update protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param profileDescription  [in] profile description.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserRegistrationUpdate (
            final BDLiveNetSession session,
            final UserAccount account,
            final String profileDescription,
            final String langCode,
            final String [] fields,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserRegistration (
                            session,
                            Integer.toString (USER_REGISTRATION_PROTOCOL),
                            Integer.toString (USER_REGISTRATION_UPDATE_VERBID),
                            account,
                            profileDescription,
                            langCode,
                            fields,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeUserRegistration: executes scheduled process of user registration protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param account  [in] stores user id and password; for checking.
     * @param profileDescription  [in] profile description.
     * @param langCode  [in] language code.
     * @param fields  [in] device specific column.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeUserRegistration (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            UserAccount account,
            String profileDescription,
            String langCode,
            String [] fields,
            Task task)
    {
        BDLResponse result;
        if  (session != null)
        if  (account != null
        &&   account.getID () != null
        &&   account.getPWD () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User Registration request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol, verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestUserRegistration (buf,
                    account,
                    profileDescription,
                    langCode,
                    fields);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            // User registration passes a null task to the parser. The parse step does not report
            // progress to this task, though the timer still bounds the whole block.
            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    ULOGIN_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                            .append (account.getID ())
                                                            .append (" pwd=") .append (account.getPWD () != null) .toString ())
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Password Update Request Response made easy.
    //

    /**
     * doUserPasswordUpdate: executes user password update protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param newPwd  [in] new password is going to update.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserPasswordUpdate (
            final BDLiveNetSession session,
            final UserAccount account,
            final String newPwd)
    {
        return doUserPasswordUpdate (session, account, newPwd, timeOutInterval);
    }


    /**
     * doUserPasswordUpdate: executes user password update protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param newPwd  [in] new password is going to update.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserPasswordUpdate (
            final BDLiveNetSession session,
            final UserAccount account,
            final String newPwd,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserPasswordUpdate (
                            session,
                            Integer.toString (USER_PASSWORD_UPDATE_PROTOCOL),
                            Integer.toString (USER_PASSWORD_UPDATE_VERBID),
                            account,
                            newPwd,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeUserPasswordUpdate: executes scheduled process of user password update protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param account  [in] stores user account; including id and old password.
     * @param newPwd  [in] new password is going to update..
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeUserPasswordUpdate (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            UserAccount account,
            String newPwd,
            Task task)
    {
        BDLResponse result;
        // A password update also needs a non-null new password. A missing one gives code -11.
        if  (session != null)
        if  (account != null
        &&   account.getID () != null
        &&   account.getPWD () != null
        &&   newPwd != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User Password Update request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol, verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestUserPasswordUpdate (buf,
                    account,
                    newPwd);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            // Password update, account deletion, disc requests and password reset all send with
            // the UTF-8 handshake encoding. Every encode constant here is UTF-8, so the bytes sent
            // are the same.
            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    HANDSHAKE_P1_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                                .append (account.getID ())
                                                                .append (" pwd=") .append (account.getPWD () != null)
                                                                .append (" new pwd=") .append (newPwd != null) .toString ())
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Account Deletion Request Response made easy.
    //

    /**
     * doUserAccountDeletion: executes user account deletion protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserAccountDeletion (
            final BDLiveNetSession session,
            final UserAccount account)
    {
        return doUserAccountDeletion (session, account, timeOutInterval);
    }


    /**
     * doUserAccountDeletion: executes user account deletion protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserAccountDeletion (
            final BDLiveNetSession session,
            final UserAccount account,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserAccountDeletion (
                            session,
                            Integer.toString (USER_ACCOUNT_DELETION_PROTOCOL),
                            Integer.toString (USER_ACCOUNT_DELETION_VERBID),
                            account,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeUserAccountDeletion: executes scheduled process of user account deletion protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param account  [in] stores user account; including id and password.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeUserAccountDeletion (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            UserAccount account,
            Task task)
    {
        BDLResponse result;
        if  (session != null)
        if  (account != null
        &&   account.getID () != null
        &&   account.getPWD () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User Account Delete request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol, verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestUserAccountDeletion (buf, account);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    HANDSHAKE_P1_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                            .append (account.getID ())
                                                            .append (" pwd=") .append (account.getPWD () != null) .toString ())
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User DiscRegistration Registration Request Response made easy.
    //

    /**
     * doDiscRegistration: executes disk registration  protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doDiscRegistration (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields)
    {
        // With or without an explicit timeout, all three disc verbs share executeDiscRequest. They
        // differ only in the verb id.
        return executeDiscRequest (session, account, fields, timeOutInterval,
                                    USER_DISC_REGISTRATION_PROTOCOL, USER_DISC_REGISTRATION_VERBID);
    }


    /**
     * doDiscRegistration: executes disk registration  protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doDiscRegistration (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields,
            long timeOutInterval)
    {
        return executeDiscRequest (session, account, fields, timeOutInterval,
                                    USER_DISC_REGISTRATION_PROTOCOL, USER_DISC_REGISTRATION_VERBID);
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User DiscRegistration UnRegistration Request Response made easy.
    //

    /**
     * doDiscUnRegistration: executes disk unregistration  protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doDiscUnRegistration (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields)
    {
        return executeDiscRequest (session, account, fields, timeOutInterval,
                                    USER_DISC_REGISTRATION_PROTOCOL, USER_DISC_UNREGISTRATION_VERBID);
    }


    /**
     * doDiscUnRegistration: executes disk unregistration  protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doDiscUnRegistration (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields,
            long timeOutInterval)
    {
        return executeDiscRequest (session, account, fields, timeOutInterval,
                                    USER_DISC_REGISTRATION_PROTOCOL, USER_DISC_UNREGISTRATION_VERBID);
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User DiscRegistration Check Request Response made easy.
    //

    /**
     * doDiscRegistrationCheck: executes disk registration check protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doDiscRegistrationCheck (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields)
    {
        return executeDiscRequest (session, account, fields, timeOutInterval,
                                    USER_DISC_REGISTRATION_PROTOCOL, USER_DISC_REGISTRATION_CHECK_VERBID);
    }


    /**
     * doDiscRegistrationCheck: executes disk registration check protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doDiscRegistrationCheck (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields,
            long timeOutInterval)
    {
        return executeDiscRequest (session, account, fields, timeOutInterval,
                                    USER_DISC_REGISTRATION_PROTOCOL, USER_DISC_REGISTRATION_CHECK_VERBID);
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      User Disc Request Response made easy (common).
    //

    /**
     * executeDiscRequest: runs a disc request within the time out interval.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param fields  [in] device specific column.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     * @param protocol  [in] protocol.
     * @param verbID  [in] verbID value.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static private BDLResponse executeDiscRequest (
            final BDLiveNetSession session,
            final UserAccount account,
            final String [] fields,
            long timeOutInterval,
            final int protocol,
            final int verbID)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                // The protocol sent is always USER_DISC_REGISTRATION_PROTOCOL, whatever the
                // protocol argument holds. Only verbID changes between register, unregister and
                // check.
                setData ((session != null
                ?   executeDiscRegistration (
                            session,
                            Integer.toString (USER_DISC_REGISTRATION_PROTOCOL),
                            Integer.toString (verbID),
                            account,
                            fields,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeDiscRegistration: executes scheduled process of disk registration  protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param account  [in] stores user account; including id.
     * @param fields  [in] device specific column.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeDiscRegistration (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            UserAccount account,
            String [] fields,
            Task task)
    {
        BDLResponse result;
        if  (session != null)
        if  (account != null
        &&   account.getID () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  User DiscRegistration request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol, verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            // The disc identifiers come from the session, not from the caller. They are sent only
            // when the account id is present, because generateRequestDiscRegistration skips
            // everything for a null account.
            generateRequestDiscRegistration (buf,
                    account,
                    session.getDiscContentId (),
                    session.getPMSN (),
                    session.getVolumeId (),
                    session.getOrgId (),
                    session.getDiscId (),
                    fields);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    HANDSHAKE_P1_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                            .append (account.getID ())
                                                            .append (" pwd=") .append (account.getPWD () != null) .toString ())
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }



    //////////////////////////////////////////////////////////////////////
    //
    //  Get Avaialble Avatars Request Response made easy.
    //

    /**
     * doGetAvailableAvatars: executes get available avatars protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param pageNo  [in] page number, used to return items by page.
     * @param pageSize  [in] page size, used to return items by page.
     * @param fields  [in] device specific field.
     *
     * @return
     * gaa object which exits with response/message code.
     */
    static public BDLGAAResponse doGetAvailableAvatars (
            final BDLiveNetSession session,
            final String pageNo,
            final String pageSize,
            final String [] fields)
    {
        return doGetAvailableAvatars (session, pageNo, pageSize, fields, timeOutInterval);
    }


    /**
     * doGetAvailableAvatars: executes get available avatars protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param pageNo  [in] page number, used to return items by page.
     * @param pageSize  [in] page size, used to return items by page.
     * @param fields  [in] device specific field.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLGAAResponse object. never be null.
     */
    static public BDLGAAResponse doGetAvailableAvatars (
            final BDLiveNetSession session,
            final String pageNo,
            final String pageSize,
            final String [] fields,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetAvailableAvatars (
                            session,
                            Integer.toString (USER_GET_AVATAR_PROTOCOL),
                            Integer.toString (USER_GET_AVATAR_VERBID),
                            pageNo,
                            pageSize,
                            fields,
                            this)
                :   new BDLGAAResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLGAAResponse result = (BDLGAAResponse) task.getData ();
        if  (result == null) result
                =  new BDLGAAResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetAvailableAvatars: executes scheduled Get AvilableAvatars protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param pageNo  [in] page number, used to return items by page.
     * @param pageSize  [in] page size, used to return items by page.
     * @param field  [in] device specific field.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLGAAResponse object. never be null.
     */
    static protected BDLGAAResponse executeGetAvailableAvatars (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            String pageNo, String pageSize,
            String [] field,
            Task task)
    {
        BDLGAAResponse result;
        // Avatars need no account or other arguments. Only a null session stops the request.
        if  (session != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Get Available Avatars request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol,
                    verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            // Page number and size are sent as the caller gave them. A null page value leaves out
            // its parameter.
            generateRequestAvailableAvatars (buf, pageNo, pageSize, field);
            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    GAC_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLGAAResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLGAAResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result = new BDLGAAResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Password Reset Request Response made easy.
    //

    /**
     * doUserPasswordReset: executes password reset protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param langCode  [in] language code.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserPasswordReset (
            final BDLiveNetSession session,
            final UserAccount account,
            final String langCode)
    {
        return doUserPasswordReset (session, account, langCode, timeOutInterval);
    }


    /**
     * doUserPasswordReset: executes password reset protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account.
     * @param langCode  [in] language code.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doUserPasswordReset (
            final BDLiveNetSession session,
            final UserAccount account,
            final String langCode,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeUserPasswordReset (
                            session,
                            Integer.toString (USER_PASSWORD_RESET_PROTOCOL),
                            Integer.toString (USER_PASSWORD_RESET_VERBID),
                            account,
                            langCode,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeUserPasswordReset: executes scheduled process of password reset protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param account  [in] stores user account; including id.
     * @param langCode  [in] language code.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeUserPasswordReset (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            UserAccount account,
            String langCode,
            Task task)
    {
        BDLResponse result;
        if  (session != null)
        if  (account != null
        &&   account.getID () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //  Password Reset request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol, verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            generateRequestPasswordReset (buf,
                    account,
                    langCode);

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    HANDSHAKE_P1_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                            .append (account.getID ())).toString ()
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }


    //////////////////////////////////////////////////////////////////////
    //
    //  Session Methods:
    //      Blu-Ray Club Get Current Point Request Response made easy.
    //

    /**
     * doGetBlurayClupPoint: executes Blu-Ray club get current point protocol.
     * Note, this operation performs given default time out interval between client and server.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account; its points are updated.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doGetBlurayClupPoint (
            final BDLiveNetSession session,
            final UserAccount account)
    {
        return doGetBlurayClupPoint (session, account, timeOutInterval);
    }


    /**
     * doGetBlurayClupPoint: executes Blu-Ray club get current point protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param account  [in] stores user account; its points are updated.
     * @param timeOutInterval  [in] the interval period in milliseconds.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static public BDLResponse doGetBlurayClupPoint (
            final BDLiveNetSession session,
            final UserAccount account,
            long timeOutInterval)
    {
        TimeOutTask timer = new TimeOutTask (timeOutInterval);
        final Task task = new Task ()
        {
            public void mainTask ()
            {
                setData ((session != null
                ?   executeGetBlurayClupPoint (
                            session,
                            Integer.toString (USER_GET_BLURAY_CLUP_POINT_PROTOCOL),
                            Integer.toString (USER_GET_BLURAY_CLUP_POINT_VERBID),
                            account,
                            this)
                :   new BDLResponse (CMR_NET_SESSION_NULL)));
            }
        };

        //  execute
        timer.executeBlock (task);

        BDLResponse result = (BDLResponse) task.getData ();
        if  (result == null) result
                =  new BDLResponse (CMR_FAILED);
        TimeOutTask.remapCMR (timer, result);
        return result;
    }


    /**
     * executeGetBlurayClupPoint: executes scheduled process of Blu-Ray club get current point protocol.
     *
     * @param session  [in/out] stores device info and also retains saltId, step, sessionId, challenge.
     * @param protocol  [in] protocol version no and its string value is its decimal integer.
     * @param verbID  [in] verbID value and its string value is its decimal integer.
     * @param account  [in] stores user account; including id.
     * @param task  [in] the task to be given by scheduled execution that controls progress.
     *
     * @return
     * BDLResponse object. never be null.
     */
    static protected  BDLResponse executeGetBlurayClupPoint (
            BDLiveNetSession session,
            String protocol,
            String verbID,
            UserAccount account,
            Task task)
    {
        BDLResponse result;
        if  (session != null)
        if  (account != null
        &&   account.getID () != null)
        try {
            if  (task != null) task.incTaskProgress ();  //  1

            /////////////////////////////////////////////////////////////////////////
            //
            //   User Retrieve request
            //

            StringBuffer buf = new StringBuffer ();
            generateRequestGeneric (buf,
                    protocol, verbID,
                    session.getSessionId (),
                    session.getStep (),
                    session.getSessionDigest (),
                    session.getIP ());

            //  here it contains userID only.
            generateRequestUAR (buf, account.getID ());

            session.nextStepInt ();

            if  (task != null) task.incTaskProgress ();  //  2


            QDElement parser = QDParser.parse (
                    new HTTPPostConnectable (session.serverUrl),
                    buf.toString (),
                    ULOGIN_ENCODE,
                    null);

            if  (task != null) task.incTaskProgress ();  //  3

            //  parse with strict
            result = getBDLResponse (parser, true);
            // Points are read only on a positive status. If the current_point element is missing
            // or not an integer, the points the account already had are kept, since that value is
            // passed as the default.
            if  (result.getResponse ().getCode () > 0
            &&   result.getStatus () > 0)
            {
                // The update is synchronized on the account, so readers that lock the same account
                // never see it half written.
                synchronized (account) {
                    account.setPoints (
                            QDElement.getInt (
                                    parser.findElement (TAG_CURRENT_POINT), account.getPoints ()));
                }
            }
        } catch (Exception e) {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_EXCEPTION_ERROR,
                                    new StringBuffer (e.toString ()) .append (": ") .append (e.getMessage ()) .toString ()));
        } else {
            result =
                    new BDLResponse (
                            new CodeMessageResponse (
                                    STATUS_POOR_REQUEST_ERROR,
                                    new StringBuffer ("Poor request was made.")
                                            .append (
                                                    account != null
                                                    ?   (new StringBuffer (": user account has id=")
                                                            .append (account.getID ())).toString ()
                                                    :   ": user account is null"
                                            ) .toString ()));
        } else {
            result = new BDLResponse (CMR_NET_SESSION_NULL);
        }
        if  (task != null) task.incTaskProgress ();  // 9
        return result;
    }

}
