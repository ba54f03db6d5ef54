package it.fentadex.www.joinstaffmessage.utils;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;

import java.util.concurrent.atomic.AtomicBoolean;

public class VersionCheckerClosure {

    public static boolean isUpdated() {

        AtomicBoolean updated = new AtomicBoolean(false);

        // The check is asynchronous, so the callback normally runs after this method has returned.
        new VersionChecker(JoinStaffMessages.getInstance(), 23496).getVersion(s -> {
            if (JoinStaffMessages.getInstance().getDescription().getVersion().equals(s)) {
                updated.set(true);
                System.out.println("IO: " + JoinStaffMessages.getInstance().getDescription().getVersion());
            } 
            else {
                updated.set(false);
                System.out.println("IO: " + JoinStaffMessages.getInstance().getDescription().getVersion());
            }
        });

        

        // Usually read before the callback sets it, so this returns the initial false.
        return updated.get();

    }
    

}
