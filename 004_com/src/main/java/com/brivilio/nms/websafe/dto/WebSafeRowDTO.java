/*
 * One row of a WebSafe blacklist or whitelist, carrying the URL, action, creation and expiration
 * dates, category, redirect URL, description, error text and id. Dates are kept both as epoch
 * milliseconds and as strings formatted in UTC with a pattern read once from the WebSafe
 * parameters. The combined action-and-redirect field is recomputed whenever the constructor or
 * setters change the action or redirect URL. toOutputString turns the row into a delimited text
 * line whose columns depend on the list type. Equality and hashing use the string forms and the
 * id; ordering uses the id for blacklist rows and the URL otherwise.
 */
package com.brivilio.nms.websafe.dto;

import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.io.Serializable;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

public class WebSafeRowDTO implements Serializable, Comparable<WebSafeRowDTO>{

    /**
     * The pattern is read once when the class loads, so later parameter changes do not affect
     * formatting; an invalid pattern makes class initialization fail.
     */
    public static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern(ParameterHelper.getInstance().getWebSafeDateTimeFormat());

    /** Pipe char. */
    public static final String PIPE = String.valueOf('|');

    public static final String SPACE = String.valueOf(' ');

    /**
     * Separator between output columns: a space then a comma.
     */
    private static final String BL_DELIM = " ,";

    private static final String EMPTY = String.valueOf("");

    /**
     * Every date string is rendered in UTC whatever the server zone.
     */
    public static final ZoneId TZ_UTC_ID = TimeZone.getTimeZone("UTC").toZoneId();

    private long rowNumber;

    private String url;

    /**
     * Starts empty so a row built with the no-argument constructor has a non-null action, while
     * actRedirect stays null until action or redirectUrl is set.
     */
    private String action = EMPTY;

    /**
     * Epoch milliseconds; the constructor treats 0 as no date, and the setter clears the string
     * for zero or below.
     */
    private long creationDate;

    private String creationDateStr;

    private long expirationDate;

    private String expirationDateStr;

    private String categoryName;

    private String redirectUrl;

    /**
     * Action text with the quoted redirect URL appended for redirect actions, kept in step with
     * action and redirectUrl by their setters.
     */
    private String actRedirect;

    private String errDescription = null;

    private String description = null;

    /**
     * Chooses the toString form and the compareTo key; toOutputString takes its list type as an
     * argument instead.
     */
    private OperatorSource operatorSource;
    
    private Integer id;

    public WebSafeRowDTO(){
    }
    
    /**
     * A date of 0 leaves its string null, but any other value, negative included, is formatted. If
     * the action starts with Redirect (case-sensitive) and redirectUrl is non-null, actRedirect
     * joins them: action Redirect with URL page gives Redirect|"page". Otherwise actRedirect
     * equals the action.
     */
    public WebSafeRowDTO(long rowNumber,
            String url,
            String action,
            long creationDate,
            long expirationDate,
            String categoryName,
            String redirectUrl,
            OperatorSource operatorSource) {
        super();
        this.rowNumber = rowNumber;
        this.url = url;
        this.action = action;
        this.creationDate = creationDate;
        if(this.creationDate!=0) {
            this.creationDateStr = formatLongToDate(this.creationDate);
        }
        this.expirationDate = expirationDate;
        if(this.expirationDate!=0) {
            this.expirationDateStr = formatLongToDate(this.expirationDate);
        }
        this.categoryName = categoryName;
        this.redirectUrl = redirectUrl;

        if ((this.action != null) && (this.action.indexOf(BlackListAction.Redirect.name()) == 0) && (redirectUrl != null)) {
            this.actRedirect = this.action + PIPE + "\"" + redirectUrl + "\"";
        } else {
            this.actRedirect = this.action;
        }
        this.operatorSource = operatorSource;
    }

    private String formatLongToDate(long timestamp) {
        // Interprets the milliseconds as an instant and renders its UTC wall-clock time.
        LocalDateTime date = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), TZ_UTC_ID);
        return date.format(FORM);
    }

    public long getRowNumber() {
        return this.rowNumber;
    }

    /**
     * @param row
     * the row to set
     */
    public void setRowNumber(long row) {
        this.rowNumber = row;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * @param url
     * the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the action
     */
    public String getAction() {
        return this.action;
    }

    /**
     * @param action
     * the action to set
     */
    public void setAction(String action) {
        this.action = action;
        // Recomputing here and in setRedirectUrl makes the result independent of which of the two
        // is set first.
        if ((this.action != null) && (this.action.indexOf(BlackListAction.Redirect.name()) == 0) && (this.redirectUrl != null)) {
            this.actRedirect = this.action + PIPE + "\"" + this.redirectUrl + "\"";
        } else {
            this.actRedirect = this.action;
        }
    }

    /**
     * @return the creationDate
     */
    public long getCreationDate() {
        return this.creationDate;
    }

    /**
     * @param creationDate
     * the creationDate to set
     */
    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
        // Unlike the constructor, zero or negative values clear the string.
        if (creationDate > 0) {
            LocalDateTime dateFromMillis = LocalDateTime.ofInstant(Instant.ofEpochMilli(creationDate), TZ_UTC_ID);
            this.creationDateStr = dateFromMillis.format(FORM);
        } else {
            this.creationDateStr = null;
        }
    }

    /**
     * @return the expirationDate
     */
    public long getExpirationDate() {
        return this.expirationDate;
    }

    /**
     * @param expirationDate
     * the expirationDate to set
     */
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
        // Zero or negative values clear the string, as in setCreationDate.
        if (expirationDate > 0) {
            LocalDateTime dateFromMillis = LocalDateTime.ofInstant(Instant.ofEpochMilli(expirationDate), TZ_UTC_ID);
            this.expirationDateStr = dateFromMillis.format(FORM);
        } else {
            this.expirationDateStr = null;
        }
    }

    /**
     * @param date
     * long value of date
     * @return {@link String} formated date
     * @throws DateTimeException
     */
    public static final String getDateStrFromLong(long date) throws DateTimeException {
        // No zero check here: 0 formats as the epoch start, 1970-01-01 00:00 UTC, in the
        // configured pattern.
        LocalDateTime dateFromMillis = LocalDateTime.ofInstant(Instant.ofEpochMilli(date), TZ_UTC_ID);
        return dateFromMillis.format(FORM);
    }

    /**
     * @param expirationDate
     * @param expirationDateStr
     */
    public void setExpirationDate(long expirationDate, String expirationDateStr) {
        // Stores both values as given; the string is neither checked against nor derived from the
        // milliseconds.
        this.expirationDate = expirationDate;
        this.expirationDateStr = expirationDateStr;
    }

    /**
     * @return the redirectUrl
     */
    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    /**
     * @param redirectUrl
     * the redirectUrl to set
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        if ((this.action != null) && (this.action.indexOf(BlackListAction.Redirect.name()) == 0) && (redirectUrl != null)) {
            this.actRedirect = this.action + PIPE + "\"" + redirectUrl + "\"";
        } else {
            this.actRedirect = this.action;
        }
    }

    /**
     * @return the creationDateStr
     */
    public String getCreationDateStr() {
        return this.creationDateStr;
    }

    /**
     * @return the ExpirationDateStr
     */
    public String getExpirationDateStr() {
        return this.expirationDateStr;
    }

    public void setExpirationDateStr(String expirationDateStr) {
        // Direct string setters bypass formatting, so the string may disagree with the stored
        // milliseconds.
        this.expirationDateStr = expirationDateStr;
    }

    /**
     * @param creationDateStr
     * the creationDateStr to set
     */
    public void setCreationDateStr(String creationDateStr) {
        this.creationDateStr = creationDateStr;
    }

    /**
     * @return the actRedirect
     */
    public String getActRedirect() {
        return this.actRedirect;
    }

    /**
     * @param actRedirect
     * the actRedirect to set
     */
    public void setActRedirect(String actRedirect) {
        // A value set here is replaced the next time setAction or setRedirectUrl runs.
        this.actRedirect = actRedirect;
    }
    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getErrDescription() {
        return this.errDescription;
    }

    public void setErrDescription(String errDescription) {
        this.errDescription = errDescription;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Any source other than BLACK_LIST, null included, prints the whitelist form without
        // action, expiration or category.
        if(OperatorSource.BLACK_LIST.equals(this.operatorSource)){
            return "BlackListRowDTO [rowNumber=" + this.rowNumber 
                    + ", , url=" + this.url 
                    + ", action=" + this.action 
                    + ", creationDate=" + this.creationDateStr 
                    + ", expirationDate=" + this.expirationDateStr 
                    + ", category=" + this.categoryName
                    + ", redirectUrl=" + this.redirectUrl 
                    + "], errDescription=" + this.errDescription
                    + ", description=" + this.description 
                    + ", id=" + this.id;
        } else {
            return "WhiteListRowDTO [rowNumber=" + this.rowNumber 
                    + ", , url=" + this.url 
                    + ", creationDate=" + this.creationDateStr 
                    + "], description=" + this.description
                    + ", id=" + this.id;
        }
    }
    
    /**
     * Builds one text line from the row's values in the order url, actRedirect, creation date,
     * expiration date, description, id. actRedirect and expiration are written only when type is
     * BLACK_LIST, and type comes from the argument, not from operatorSource. Each written value is
     * followed by " ," if any later field is non-null; otherwise a space is appended and the
     * method returns. An absent value still emits " ," when a later field is present, so columns
     * keep their place.
     */
    public String toOutputString(OperatorSource type){
        StringBuilder sb = new StringBuilder();
        // Presence flags are computed once so each step can ask whether anything later still needs
        // writing.
        boolean isUrl = (this.url !=null);
        boolean isAction = (this.actRedirect != null);
        boolean isCreationDateStr = (this.creationDateStr !=null);
        boolean isExpirationDateStr = (this.expirationDateStr != null);
        boolean isDescription = (this.description != null);
        boolean isID = (this.id != null);

        // A missing url writes no placeholder, so the line then starts directly with the next
        // present value.
        if(isUrl){
            sb.append(this.url);
            if(!(isAction || isCreationDateStr || isExpirationDateStr || isDescription || isID)) {
                sb.append(SPACE);
                return sb.toString();
            } else {
                sb.append(BL_DELIM);
            }
        }
        // Example for a blacklist row with only url u, actRedirect Block and id 7: the line is u
        // ,Block , , , ,7, with empty slots for creation, expiration and description.
        if (type == OperatorSource.BLACK_LIST) {
            if (isAction) {
                sb.append(this.actRedirect);
                if (!(isCreationDateStr || isExpirationDateStr || isDescription || isID)) {
                    sb.append(SPACE);
                    return sb.toString();
                } else {
                    sb.append(BL_DELIM);
                }
            } else {
                if(isCreationDateStr || isExpirationDateStr || isDescription || isID){
                    sb.append(BL_DELIM);
                }
            }
        }
        // Example for a whitelist row with only url u and creation string c: the line ends as u ,c
        // followed by a space.
        if(isCreationDateStr){
            sb.append(this.creationDateStr);
            if(!(isExpirationDateStr || isDescription || isID)) {
                sb.append(SPACE);
                return sb.toString();
            } else {
                sb.append(BL_DELIM);
            }           
        } else {
            if(isExpirationDateStr || isDescription || isID){
                sb.append(BL_DELIM);
            }
        }
        if (type == OperatorSource.BLACK_LIST) {
            if (isExpirationDateStr) {
                sb.append(this.expirationDateStr);
                if (!(isDescription || isID)) {
                    sb.append(SPACE);
                    return sb.toString();
                } else {
                    sb.append(BL_DELIM);
                }
            } else {
                if (isDescription || isID) {
                    sb.append(BL_DELIM);
                }
            }
        }
        if(isDescription){
            sb.append(this.description);
            if(!isID) {
                sb.append(SPACE);
                return sb.toString();
            } else {
                sb.append(BL_DELIM);
            }           
        } else {
            if(isID){
                sb.append(BL_DELIM);
            }
        }
        // Without an id the line ends with a single space, matching the trailing space of the
        // earlier returns.
        if (isID) {
            sb.append(this.id);
        } else {
            sb.append(SPACE);
        }
        return sb.toString();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public OperatorSource getOperatorSource() {
        return operatorSource;
    }

    public void setOperatorSource(OperatorSource operatorSource) {
        this.operatorSource = operatorSource;
    }

    /**
     * Hashes the same nine fields that equals compares. The millisecond dates, description, error
     * text and operatorSource are left out, so rows differing only there are equal. The long
     * rowNumber is folded by XOR of its high and low 32 bits.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.actRedirect == null) ? 0 : this.actRedirect.hashCode());
        result = prime * result + ((this.action == null) ? 0 : this.action.hashCode());
        result = prime * result + ((this.categoryName == null) ? 0 : this.categoryName.hashCode());
        result = prime * result + ((this.creationDateStr == null) ? 0 : this.creationDateStr.hashCode());
        result = prime * result + ((this.expirationDateStr == null) ? 0 : this.expirationDateStr.hashCode());
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.redirectUrl == null) ? 0 : this.redirectUrl.hashCode());
        result = prime * result + (int) (this.rowNumber ^ (this.rowNumber >>> 32));
        result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a WebSafeRowDTO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WebSafeRowDTO other = (WebSafeRowDTO) obj;
        if (this.actRedirect == null) {
            if (other.actRedirect != null) {
                return false;
            }
        } else if (!this.actRedirect.equals(other.actRedirect)) {
            return false;
        }
        if (this.action == null) {
            if (other.action != null) {
                return false;
            }
        } else if (!this.action.equals(other.action)) {
            return false;
        }
        if (this.categoryName == null) {
            if (other.categoryName != null) {
                return false;
            }
        } else if (!this.categoryName.equals(other.categoryName)) {
            return false;
        }
        if (this.creationDateStr == null) {
            if (other.creationDateStr != null) {
                return false;
            }
        } else if (!this.creationDateStr.equals(other.creationDateStr)) {
            return false;
        }
        if (this.expirationDateStr == null) {
            if (other.expirationDateStr != null) {
                return false;
            }
        } else if (!this.expirationDateStr.equals(other.expirationDateStr)) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.redirectUrl == null) {
            if (other.redirectUrl != null) {
                return false;
            }
        } else if (!this.redirectUrl.equals(other.redirectUrl)) {
            return false;
        }
        if (this.rowNumber != other.rowNumber) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }
        return true;
    }

    /**
     * Only this row's operatorSource picks the key. A null id or url on either side throws
     * NullPointerException, and rows with the same key compare as 0 even when equals is false.
     */
    @Override
    public int compareTo(WebSafeRowDTO o) {
        if(OperatorSource.BLACK_LIST == this.operatorSource){
            return getId().compareTo(o.getId());
        } else {
            return getUrl().compareTo(o.getUrl());
        }
    }

}
