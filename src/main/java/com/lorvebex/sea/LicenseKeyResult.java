/*
 * Holds a status code and an expiry date string, and its toString prints both fields.
 */
package com.lorvebex.sea;

public class LicenseKeyResult
{
    public int status;
    public String expiredDate;

    @Override
    public String toString()
    {
        return "LicenseKeyResult [status=" + status + ", expiredDate=" + expiredDate + "]";
    }

}
