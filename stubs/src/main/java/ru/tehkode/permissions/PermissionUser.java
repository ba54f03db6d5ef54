// Stand-in for PermissionsEx (not served here): a user, with only the member that the plugin calls.
package ru.tehkode.permissions;

public class PermissionUser {
    private final String prefix;

    public PermissionUser(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
