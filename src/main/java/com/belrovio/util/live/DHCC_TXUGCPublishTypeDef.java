package com.belrovio.util.live;

/**
 * Upload related constants and definitions
 */
public class DHCC_TXUGCPublishTypeDef {
    /**
     *  Upload progress, progress callback
     */
    public interface ITXVideoPublishListener {
        /**
         * Progress callback
         * @param uploadBytes number of bytes uploaded
         * @param totalBytes total number of bytes
         */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /**
         * Upload complete, completion callback
         * @param result Upload result
         */
        void onPublishComplete(TXPublishResult result);
    }


    /**
     * Counterpart of ITXVideoPublishListener for the text/image upload path. Progress is reported
     * the same way, and completion delivers a TXMediaPublishResult.
     */
    public interface ITXMediaPublishListener {

        /**
         * Progress callback
         * @param uploadBytes number of bytes uploaded
         * @param totalBytes total number of bytes
         */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /**
         * Upload completion callback
         * @param mediaPublishResult Upload result
         */
        void onPublishComplete(TXMediaPublishResult mediaPublishResult);
    }

    /**
     *  The param class for uploading
     */
    public static final class TXPublishParam {
        /**
         *  Upload signature
         */
        public String  signature;

        /**
         *  Local video path
         */
        public String  videoPath;

        /**
         *  Local cover path
         */
        public String  coverPath;

        /**
         *  Video file name
         */
        public String fileName;

        /**
         *  Assigned fileId after upload
         */
        public String fileId;

        /**
         *  Whether to support uploading from breakpoint, true by default.
         */
        public boolean enableResume = true;

        /**
         *  Whether to check the video file, false by default.
         */
        public boolean enableFileCheck = false;
    }

    /**
     *  The result class for uploading
     */
    public static final class TXPublishResult {
        /**
         * Outcome code of the upload, with descMsg holding the matching text.
         */
        public int    retCode;
        public String descMsg;

        /** Video FileId */
        public String videoId;

        /** Video URL */
        public String videoUrl;

        /** Cover URL */
        public String coverUrl;
    }

    /**
     *  Text/image param for uploading class
     */
    public static final class TXMediaPublishParam {
        /** Upload signature */
        public String signature;

        /** Local video path */
        public String videoPath;

        /** Local cover path */
        public String coverPath;

        /** Whether to support uploading from breakpoint, true by default.*/
        public boolean  enableResume     = true;

        /** Whether to check the input, false by default.*/
        public boolean  enableFileCheck  = false;

    }

    /**
     * Text/image result class for uploading
     */
    public static final class TXMediaPublishResult {
        /**
         * Same code and message pair as TXPublishResult, but without a cover URL.
         */
        public int    retCode;
        public String descMsg;

        /** Video FileId */
        public String videoId;

        /** Video URL */
        public String videoUrl;
    }

    /**
     *  Upload task status
     */
    public final static int STATUS_NONE      = 0;

    /**
     *  start
     */
    public final static int STATUS_START     = 1000;

    /**
     *  Uploading
     */
    public final static int STATUS_PROGRESS  = 1001;

    /**
     *  Paused
     */
    public final static int STATUS_PAUSED    = 1002;

    /**
     *  Uploaded
     */
    public final static int STATUS_DONE      = 1003;
    /**
     * Alias of STATUS_DONE with the same value 1003, so a check against either matches both. The
     * two cannot both be case labels in one switch.
     */
    public final static int STATUS_FINISHED  = 1003;

    /**
     *  Failed
     */
    public final static int STATUS_FAILED    = 1004;

    /**
     *  Cancelled
     */
    public final static int STATUS_CANCELLED = 1005;

    /**
     * Timeout status, 1006. Apart from STATUS_NONE (0), the statuses run without gaps from 1000 to
     * 1006, with 1003 used twice.
     */
    public final static int STATUS_TIMEOUT = 1006;
}
