/*
 * Keeps an in-memory history of call strings, each with the millisecond time it was added, shared
 * through one lazily created instance. Two parallel lists hold the entries, newest last, and add,
 * unStack and reset keep them in step. Peek positions count from the newest entry, where 1 is the
 * last added. A call equal to a decrypted entry of the blocked list is never recorded. Helpers
 * decrypt or encrypt with a fixed key, so callers can work with the encoded form.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS;

import java.util.ArrayList;

public class StackOfSvdCalls {
    private static StackOfSvdCalls instance;
    int maxSize;
    private ArrayList<String> calls;
    /**
     * Index i here is the time of the entry at index i in calls.
     */
    private ArrayList<Long> callTimes;
    private String[] blockedCalls = {"Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOC+RiMGNXth/H5kVFds7CebNgwY+eoI/C", "Njx7YaJyn+4z6k5JeAN57qxliEo0wDJOva7csZ6s0gz5pTz/bFKiZQ=="};

    // A call is allowed unless it matches one of the decrypted blocked calls
    private boolean isAllowed(String request) {
        boolean isAllowedBool = true;
        // Every entry is decrypted on each check, and the scan keeps going after a match; one
        // match is enough to refuse the call.
        for (int i = 0; i < blockedCalls.length; i++) {
            String decrString = blockedCalls[i];
            String decr = decryptString(decrString);
            if (decr.equals(request)) {
                isAllowedBool = false;
            }
        }
        return isAllowedBool;
    }

    private String decryptString(String theDecr) {
        String decrString = UrlsAndPasswordsUtil.decrypt(theDecr, "CCMSVDAC");
        return decrString;
    }


    private StackOfSvdCalls() {
        maxSize = 10;
        calls = new ArrayList<>();
        callTimes = new ArrayList<>();
    }

    public static StackOfSvdCalls getStack() {
        // The first request creates the instance, and later requests return it, so the history
        // lasts as long as the class stays loaded.
        if (instance == null) {
            instance = new StackOfSvdCalls();
        }
        return instance;
    }

    public void add(String call) {
        if (isAllowed(call)) {
            calls.add(call);
            callTimes.add(System.currentTimeMillis());
        }
    }

    /**
     * compare is passed encoded and decrypted before comparing, so a position outside the stack
     * compares against "none".
     */
    public Boolean nthElementIsEqual(int at, String compare) {
        String decr = decryptString(compare);
        return peekAt(at).equals(decr);
    }

    public Long peekTimesAt(int at) {
        // With three entries, at=1 reads index 2 (the newest) and at=3 reads index 0, while at=4
        // or at=0 returns 0L.
        if ((callTimes.size() - at) < 0) {
            return 0L;
        }
        if (at <= 0) {
            return 0L;
        }
        return callTimes.get(callTimes.size() - at);
    }

    public String peekAt(int at) {
        if ((calls.size() - at) < 0) {
            return "none";
        }
        if (at <= 0) {
            return "none";
        }
        return calls.get(calls.size() - at);
    }

    public String peekAtEncrypted(int at) {
        String decrStrAt = peekAt(at);
        String encr = UrlsAndPasswordsUtil.encrypt(decrStrAt, "CCMSVDAC");
        return encr;
    }

    public void unStack() {
        // On an empty stack, remove(-1) throws IndexOutOfBoundsException.
        calls.remove(calls.size() - 1);
        callTimes.remove(callTimes.size() - 1);
    }

    public void reset() {
        calls = new ArrayList<>();
        callTimes = new ArrayList<>();
    }

    public int size() {
        return calls.size();
    }


    /**
     * Scans from newest to oldest. If [A, B, C] with C newest is checked with
     * checkPresenceUnless(A, B), C does not match and B is a filtered call, so the result is false
     * before A is reached.
     */
    public boolean checkPresenceUnless(String callOfInterest, String... callsToFilterOut) {
        if (callsToFilterOut == null) {
            return peekAt(1).equals(callOfInterest);
        } else {
            for (int i = 1; i <= this.size(); i++) {
                String current = this.peekAt(i);
                for (int j = 0; j < callsToFilterOut.length; j++) {
                    String current2 = callsToFilterOut[j];
                    if (current2.equals(current)) return false;
                }
                if (current.equals(callOfInterest)) return true;
            }
            return false;
        }
    }

    @Override
    public String toString() {
        String out = "";
        // Lists entries newest first.
        for (int i = calls.size() - 1; i >= 0; i--) {
            String call = calls.get(i);
            String time = String.valueOf(callTimes.get(i)) + "";
            String obj = "{'call': " + call + "; 'time': " + time + "; } , ";
            out += obj;
        }
        return out;
    }
}
