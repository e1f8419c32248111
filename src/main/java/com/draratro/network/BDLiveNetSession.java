package com.draratro.network;

import com.draratro.util.FileDigest;

import java.net.InetAddress;

/**
 * State of one BD-Live session: the server URL and disc identity it was built with, what handshake
 * P1 hands over (salt id, step, handshake session id, challenge), what P2 hands over (session id,
 * session salt), and the step that every later request carries and then uses up.
 */
public class BDLiveNetSession {

    static final String DIGEST_ALGORITHM = "SHA-1";

    /**
     * Device model id, sent as the P1 version.
     */
    int modelID = 1;

    String serverUrl;
    String orgId;
    String discId;
    String volumeId;
    String pmsn;
    String ip;

    /**
     * Session id returned by P1; P2 sends it back.
     */
    String handshakeSessionId;
    String challenge;
    /**
     * saltId and step stay -1 until P1 is committed, so getStep returns "-1" before the handshake.
     */
    int saltId = -1;
    int step = -1;

    /**
     * Session id and salt returned by P2; every later request is signed with them.
     */
    String sessionId;
    String sessionSalt;

    public BDLiveNetSession(String url, String orgId, String discId, String volumeId) {
        this.serverUrl = url;
        this.orgId = orgId;
        this.discId = discId;
        this.volumeId = volumeId;
    }

    public String getURL() {
        return serverUrl;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getDiscId() {
        return discId;
    }

    public String getVolumeId() {
        return volumeId;
    }

    /**
     * The disc content id is the disc id, as P1 sends it.
     */
    public String getDiscContentId() {
        return discId;
    }

    public String getPMSN() {
        return pmsn;
    }

    public void setPMSN(String pmsn) {
        this.pmsn = pmsn;
    }

    /**
     * The address of this player, looked up once; null when it cannot be found, and then no
     * address is sent.
     */
    public synchronized String getIP() {
        if (ip == null) {
            try {
                // A failed lookup leaves ip null, so the next call tries again.
                ip = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) {
            }
        }
        return ip;
    }

    public synchronized int getSaltVersion() {
        return saltId;
    }

    public synchronized String getStep() {
        return Integer.toString(step);
    }

    /**
     * Uses up the current step and returns the next one.
     */
    public synchronized int nextStepInt() {
        // Pre-increment stores and returns the new step: step 5 becomes 6 and 6 is returned.
        return ++step;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    /**
     * Digest of the challenge that P1 returned; P2 sends it.
     */
    public synchronized String getChallengeDigest() {
        // A null challenge, meaning P1 was not committed, gives a null digest.
        return digest(challenge);
    }

    /**
     * Digest of the session id, the current step and the session salt; every request after the
     * handshake sends it.
     */
    public synchronized String getSessionDigest() {
        // String.valueOf and StringBuffer.append write "null" for missing values instead of
        // throwing. For example, session "abc", step 6 and salt "s" digest "abc6s".
        return digest(new StringBuffer(String.valueOf(sessionId)).append(step).append(sessionSalt).toString());
    }

    public synchronized void commitHandshakeP1(int saltId, int step, String sessionId, String challenge) {
        this.saltId = saltId;
        this.step = step;
        // The P1 session id is kept apart from sessionId, which only P2 sets.
        this.handshakeSessionId = sessionId;
        this.challenge = challenge;
    }

    public synchronized void commitHandshakeP2(String sessionId, String sessionSalt) {
        this.sessionId = sessionId;
        this.sessionSalt = sessionSalt;
    }

    private static String digest(String in) {
        try {
            return in != null ? FileDigest.digestString(in, DIGEST_ALGORITHM) : null;
        } catch (Exception e) {
            // Any digest failure gives null, so callers see null instead of an exception.
            return null;
        }
    }
}
