package com.jalsaren.android.lvl;

/**
 * Receives the outcome of a license check: allow, dontAllow with a response code, or
 * applicationError for problems unrelated to the response data.
 */
public interface LicenseCheckerCallback 
{
    /**
     * Allow use. Provides the response code and signed data from the
     * server.
     *
     * @param response the response code from validation
     * @param signedData the signed JSON response from the server
     * @param signature the signature on the signed data
     */
    void allow(int response, String signedData, String signature);

    /**
     * Don't allow use. Provides the response code.
     *
     * @param response the response code for failure
     */
    void dontAllow(int response);

    /**
     * Errors have  nothing to do with the data, such as missing application
     * signature.
     * @param errorCode error code
     */
    void applicationError(int errorCode);

    /** Allow use. */
    void allow(int reason);
    
    /*
     * Non matching application IDs.
     */
    int ERROR_NON_MATCHING_UID = 2;
    /**
     * Codes passed to applicationError. Together with ERROR_NON_MATCHING_UID, they cover 1 to 6
     * with no duplicates.
     */
    int ERROR_INVALID_PACKAGE_NAME = 1;
    int ERROR_CHECK_IN_PROGRESS = 4;
    int ERROR_INVALID_PUBLIC_KEY = 5;
    int ERROR_MISSING_PERMISSION = 6;
    int ERROR_NOT_MARKET_MANAGED = 3;
}
