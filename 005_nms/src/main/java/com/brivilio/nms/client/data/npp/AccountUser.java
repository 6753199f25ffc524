/*
 * Carries one user of an NPP account as the server sends it. All fields are final and set once in
 * the constructor, with no checks. id, accountId and changeStatus are Integer objects and are kept
 * as given, null included.
 */
package com.brivilio.nms.client.data.npp;

/**
 * A user of an NPP account, who may change the account's policy (read-write) or only see it.
 * The change status is the server's (DTOConstants.CHANGE_STATUS_*).
 */
public class AccountUser {
    private final Integer id;
    private final Integer accountId;
    private final String name;
    /**
     * Kept and returned exactly as passed in; nothing here transforms it.
     */
    private final String password;
    private final boolean readWrite;
    private final String lastName;
    private final String firstName;
    private final String email;
    private final String description;
    /**
     * Holds the server's DTOConstants.CHANGE_STATUS_* value, not a ChangeType.
     */
    private final Integer changeStatus;

    public AccountUser(Integer id, Integer accountId, String name, String password, boolean readWrite, String lastName,
                       String firstName, String email, String description, Integer changeStatus) {
        this.id = id;
        this.accountId = accountId;
        this.name = name;
        this.password = password;
        this.readWrite = readWrite;
        this.lastName = lastName;
        this.firstName = firstName;
        this.email = email;
        this.description = description;
        this.changeStatus = changeStatus;
    }

    public Integer getId() {
        return id;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public boolean isReadWrite() {
        return readWrite;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public Integer getChangeStatus() {
        return changeStatus;
    }

    /**
     * The text form is the login name only, not the first or last name.
     */
    public String toString() {
        return name;
    }
}
