package com.draratro.bdlive;

import com.draratro.io.FileLogger;
import com.draratro.network.HTTPPostConnectable;
import com.draratro.system.CodeMessageResponse;
import com.draratro.system.Task;
import com.draratro.system.Taskable;
import com.draratro.util.Logger;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implement BD-Live activity log.
 */
public class BDLiveLogger
    extends Logger
    implements Taskable
{
    // Dump activity log to file flag.
    public static final boolean DUMP_ACTIVITY_LOG_TO_FILE = false;

    // Log file name.
    private static String logFileName   = "actlog.txt";
    private static String logFileBase   = "actlog";
    private static String defaultAppId  = "unknown";
    private static String defaultEvent  = "log";
 
    // Log entry index.
    private static int unsetIndex  = -1;
    private static int indexZero   = 0;
    private static int indexOne    = 1;
    private static int indexTwo    = 2;
    private static int indexThree  = 3;
    private static int indexFour   = 4;
    private static int indexFive   = 5;
    private static int indexSix    = 6;

    // Log entry maximum length.
    public static final int PARAM_SIZE_MAX = 5;
    public static final int BUFFER_SIZE    = 10240;

    /**
     * Indexed by parameter position; send never reads past PARAM_SIZE_MAX entries, so five limits
     * are enough.
     */
    public static final int[] MAX_LENGTH_PARAMS = {
          200
        , 200
        , 255
        , 255
        , 1000
    };

    /**
     * The worker keeps polling for this long after its last post before it exits.
     */
    public static final long BDLIVE_LOG_TTL        = 10000;
    public static final long BDLIVE_LOG_SLEEP_TIME = 250;
 
    // Log member data.
    private FileLogger fileLogger;
    private ArrayList  pendingEntries;
    private String     url;
    private String     action;
    private String     sessionId;
    private String     uid;
    private String     pcid;
    private String     psid;

    // Upload worker task.
    private Task worker;

    /**
     * Constructor.
     */
    public BDLiveLogger( String url, String action, String sessionId )
    {
        this.url              = url;
        this.action           = action;
        this.sessionId        = sessionId;
        this.pendingEntries   = new ArrayList();
        
        // Setup worker thread object.
        this.worker = new Task(this);
    }
    
    /**
     * Get server URL.
     */
    synchronized public String getURL()
    {
        return url;
    }
    
    /**
     * Set server URL.
     */
    synchronized public void setURL( String url )
    {
        this.url = url;
    }

    /**
     * Get action.
     */
    synchronized public String getAction()
    {
        return action;
    }
    
    /**
     * Set action.
     */
    synchronized public void setAction( String action )
    {
        this.action = action;
    }
    
    /**
     * Get given session ID.
     * This session ID will attach to the log.
     */
    synchronized public String getSessionID()
    {
        return sessionId;
    }
    
    /**
     * Set given session ID.
     * This session ID will attach to the log.
     */
    synchronized public void setSessionID( String sessionId )
    {
        this.sessionId = sessionId;
    }
 
    /**
     * Get player capability ID.
     */
    public String getPCID()
    {
        return pcid;
    }

    /**
     * Set player capability ID.
     */
    public void setPCID( String pcid )
    {
        this.pcid = pcid;
    }

    /**
     * Get player storage ID.
     */
    public String getPSID()
    {
        return psid;
    }

    /**
     * Set player storage ID.
     */
    public void setPSID( String psid )
    {
        this.psid = psid;
    }

    /**
     * Get user ID.
     */
    synchronized public String getUID()
    {
        return uid;
    }
    
    /**
     * Set user ID.
     */
    synchronized public void setUID( String uid )
    {
        this.uid = uid;
    }

    /**
     * Flush log entries; nothing is buffered here.
     */
    public void flush()
    {
    }
    
    /**
     * Handle log destroy.
     */
    public void handleDestroy()
    {
        flush();
    }
 
    /**
     * Handle generic log string.
     */
    public void handleLog( String mesg )
    {
        send(defaultAppId, defaultEvent, new String[]{mesg});
    }
    
    /**
     * Handle log with string array.
     */
    public void handleLog( String[] mesg )
    {
        // Arrays shorter than two entries are dropped silently, because appId and event are both
        // required.
        if (mesg != null && mesg.length >= indexTwo)
        {
            String   appId  = mesg[indexZero];
            String   event  = mesg[indexOne];
            String[] params = null;

            // Move params by last index two slot.
            if (mesg.length > indexTwo)
            {
                int i, j;

                // Move parameters out.
                params = new String[mesg.length - indexTwo];
                
                // Copies everything after appId and event, so {"a","e","x","y"} gives params
                // {"x","y"}.
                for (i = indexTwo, j = i-indexTwo; i < mesg.length; i++, j++)
                    params[j] = mesg[i];
            }
 
            // BD-Live format.
            send(appId, event, params);
        }
    }

    /**
     * Returns null when there are no entries past the first two, which send treats as "no params".
     */
    private static String[] tailParams( String[] mesg )
    {
        String[] params = null;

        // Move params by last index two slot.
        if (mesg.length > indexTwo)
        {
            int i, j;

            // Move parameters out.
            params = new String[mesg.length - indexTwo];
            
            for (i = indexTwo, j = i-indexTwo; i < mesg.length; i++, j++)
                params[j] = mesg[i];
        }

        return params;
    }

    private static String truncate( String param, int maxLen )
    {
        if (param.length() > maxLen)
            param = param.substring(0, maxLen);
        
        return param;
    }

    /**
     * Queue a log entry and start the upload worker.
     */
    private void send( String appId, String event, String[] params )
    {
        StringBuffer buffer;
        int i;

        // Append appid, event and param fields.
        buffer = new StringBuffer();
        buffer.append(new StringBuffer("&appid=").append(URLEncoder.encode(appId)).toString());
        buffer.append(new StringBuffer("&event=").append(URLEncoder.encode(event)).toString());

        if (params != null)
        {
            int leng;
 
            // The first parameter goes out as "param", and later ones as "param2" to "param5".
            if (params[0] != null)
                buffer.append(new StringBuffer("&param=").append(URLEncoder.encode(truncate(params[0], MAX_LENGTH_PARAMS[0]))).toString());
            
            // Extra parameters beyond PARAM_SIZE_MAX are dropped without notice.
            for (leng = Math.min(params.length, PARAM_SIZE_MAX), i = indexOne; i < leng; i++)
                if (params[i] != null)
                {
                    buffer.append(new StringBuffer("&param").append(i + indexOne)
                                                            .append("=")
                                                            .append(URLEncoder.encode(truncate(params[i], MAX_LENGTH_PARAMS[i])))
                                                            .toString());
                }
        }
 
        // Entries are queued under the pendingEntries lock, so callers never block on network I/O.
        enqueue(buffer.toString());

        // A worker that is still running picks up the new entry within its idle window, so only
        // one worker needs to run.
        if (!worker.isRunning())
            worker.execute();  // Start new worker thread.
    }
    
    /**
     * Build log URL.
     */
    synchronized private String buildUrl()
    {
        String       finalUrl = null;

        // A null action disables logging: buildUrl returns null, and mainTask then posts nothing.
        if (action != null)
        {
            StringBuffer buffer;

            buffer = new StringBuffer(url);
            buffer.append(new StringBuffer("?a=").append(action).toString());
            finalUrl = buffer.toString();
        }

        return finalUrl;
    }
 
    /**
     * Build log parameters.
     */
    synchronized private String buildParams()
    {
        String       finalParams = null;

        if (action != null)
        {
            StringBuffer buffer;

            buffer = new StringBuffer();

            // Each field is prefixed with '&'; mainTask strips the leading one so the body starts
            // with a name.
            if (sessionId != null)
                buffer.append(new StringBuffer("&sid=").append(sessionId).toString());
            
            if (uid != null)
                buffer.append(new StringBuffer("&uid=").append(uid).toString());
            
            if (pcid != null)
                buffer.append(new StringBuffer("&pcid=").append(pcid).toString());
            
            if (psid != null)
                buffer.append(new StringBuffer("&psid=").append(psid).toString());

            finalParams = buffer.toString();
        }

        return finalParams;
    }
 
    /**
     * Enqueue log entry.
     */
    private void enqueue( String entry )
    {
        if (entry != null)
        {
            synchronized (pendingEntries)
            {
                pendingEntries.add(entry);
            }
        }
    }

    /**
     * Dequeue log entry.
     */
    private String dequeue()
    {
        String entry = null;

        synchronized (pendingEntries)
        {
            if (pendingEntries.size() > 0)
                entry = (String)pendingEntries.remove(0);
        }

        return entry;
    }
 
    /**
     * Get uploading task progress.
     */
    public synchronized long getTaskProgress()
    {
        return worker.getThisTaskProgress();
    }
 
    /**
     * Upload queued log entries until idle for BDLIVE_LOG_TTL.
     */
    public void mainTask()
    {
        String                   url, params;
        HTTPPostConnectable      logClient;
        long                     prevTime;
        CodeMessageResponse      resp;
        byte[]                   buffer;
        InputStream              inStream;
        String                   entry;
 
        // The URL and session fields are read once per worker run, so setter changes only take
        // effect in the next run.
        url       = buildUrl();
 
        params    = buildParams();
        if (params != null)
        {
            // Removes the leading '&' so the body reads, for example, "sid=1&appid=..."; entries
            // keep their own '&' separators.
            if (params.length() > 1)
                params = params.substring(1);
        }
        else params = "";

        // Create log client.
        logClient = new HTTPPostConnectable(url);

        // Get current system time.
        prevTime = System.currentTimeMillis();
 
        if (url != null)
        {
            buffer = new byte[BUFFER_SIZE];
            
            // Keeps looping while entries remain, or until BDLIVE_LOG_TTL passes with no new
            // entry.
            while (((entry = dequeue()) != null) || ((System.currentTimeMillis() - prevTime) < BDLIVE_LOG_TTL)) try
            {
                worker.incTaskProgress();

                if (entry != null)
                {
                    // Post the entry.
                    resp = logClient.openConnection(new StringBuffer(params).append(entry).toString());
            
                    if (resp.getCode() > 0)
                    {
                        // Pick up response for the post.
                        inStream = logClient.getInputStream();
            
                        // The response body is read and thrown away, so that the connection
                        // completes.
                        try
                        {
                            // Dump response to buffer until it reach end.
                            while (inStream.read(buffer) >= indexZero);
                        }
                        catch (Exception e) {}
                    }
                    
                    // Close connection.
                    logClient.closeConnection();
    
                    // Get current system time for next read.
                    prevTime = System.currentTimeMillis();
                }
                else Thread.sleep(BDLIVE_LOG_SLEEP_TIME);  // Very short loop sleep.
            }
            catch (Exception e) {}
            
            // Destroy log client.
            logClient.destroyConnection();
        }
        // Logging is disabled: the queued entries are dropped.
        else while (dequeue() != null);
    }
 
    /**
     * Override preTask for set-up.
     */
    public boolean preTask()
    {
        return true;
    }
 
    /**
     * Override postTask for post-processing after task done or cancelling.
     */
    public void postTask( boolean isCancll )
    {
        // Do nothing.
    }
};
