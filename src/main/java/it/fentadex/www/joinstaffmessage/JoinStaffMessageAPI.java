/*
 * Gives other code the LuckPerms API handle this plugin holds.
 */
package it.fentadex.www.joinstaffmessage;

import net.luckperms.api.LuckPerms;

public interface JoinStaffMessageAPI {
    public LuckPerms getLuckPerms();

}
