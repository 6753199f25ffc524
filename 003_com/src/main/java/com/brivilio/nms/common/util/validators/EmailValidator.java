package com.brivilio.nms.common.util.validators;

public final class EmailValidator
{
    public EmailValidator() {
    }

// Validate an email address.
// Requirements:
// 1. Must contain a single @, used to separate the account (local name)
// from the domain.  The @ can't be the first or last character.
// 2. Must not contain any of  ( ) < > [ ] , ; : \ "
// or any character outside the printable ASCII range.
// 3. Must not contain a @ once we're past the @ that separates the account
// and domain names.
// 4. Cannot start or end with a dot, and the account can't end with a dot.

    static public boolean isValidEmailAddress(String strEmailAddress)
    {
        int     i;
        int     iAtPosition;
        int     iLength;
        char    c;

        boolean bResult = true;
        // Check for bad values up front

        if (isNullOrEmpty(strEmailAddress))
            return false;
        // Whitespace-only input is rejected up front, but leading or trailing spaces on a
        // non-blank address still fail later, since a space is below '!'.
        iLength = strEmailAddress.length();

        // Verify the @.  To be valid there must be an @ in the string
        // and it can't be the first or last character

        iAtPosition = strEmailAddress.indexOf("@");
        // indexOf finds the first @, so a second @ is caught by the search that starts one past
        // it.
        if (iAtPosition == -1)
            bResult = false;
        else if (iAtPosition == 0 || iAtPosition == (iLength - 1))
        {
            bResult = false;
        }
        else if (strEmailAddress.indexOf("@", iAtPosition + 1 ) > -1)
        {
            // Check that the @ is only present once.
            bResult = false;
        }
        else
            // Now check the characters of the whole string
            for (i = 0; i < iLength; i++)
            {
                // Only the dot before the @ is checked; a dot right after the @ or two dots in a
                // row are accepted.
                c = strEmailAddress.charAt( i );

                // Now check for less valid characters e.g. control characters.

                if (c == '.')
                {
                    // Check for dots at the start or end of the string.
                    if (i == 0 || i == (iLength - 1))
                    {
                        bResult = false;
                        break;
                    }
                    else if (i == iAtPosition - 1)
                    {
                        // Also check for a dot right before the @.
                        bResult = false;
                        break;
                    }
                }

                else if (c > '~' || c < '!' ||
                        c == '(' || c == ')' ||
                        c == '<' || c == '>' ||
                        c == '[' || c == ']' ||
                        c == ',' || c == ';' ||
                        c == ':' || c == '\\'||
                        c == '"' )
                {
                    bResult = false;
                    break;
                }
            }

        return bResult;
    }

    private static boolean isNullOrEmpty(String sEmailAddress) {
        
        if (sEmailAddress == null) {
            return true;
        }

        // A name of only spaces counts as empty here.
        if (sEmailAddress.trim().equals("")) {
            return true;
        }

        return false;
    }
}
