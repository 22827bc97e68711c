/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.Address (K-9's mail library is not served by Maven
 * Central). One mail address with its personal name. Header lists are parsed with javax.mail;
 * pack/unpack keep a list in one database column as "address;personal,address;personal".
 */
package com.fsck.k9.mail;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class Address implements Serializable {
    private static final char LIST_DELIMITER = ',';
    private static final char PERSONAL_DELIMITER = ';';
    private static final Address[] EMPTY_ADDRESS_ARRAY = new Address[0];

    private final String mAddress;
    private final String mPersonal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        mAddress = address;
        mPersonal = TextUtils.isEmpty(personal) ? null : personal;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPersonal() {
        return mPersonal;
    }

    /** The part after the '@', or null for an address without one. */
    public String getHostname() {
        int at = mAddress == null ? -1 : mAddress.lastIndexOf('@');
        return at < 0 ? null : mAddress.substring(at + 1);
    }

    /** Parses a header value such as "Zhang San <zs@corp.example>, ls@corp.example"; unparsable input gives none. */
    public static Address[] parse(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return EMPTY_ADDRESS_ARRAY;
        }
        try {
            InternetAddress[] parsed = InternetAddress.parseHeader(addressList, false);
            List<Address> addresses = new ArrayList<>();
            for (InternetAddress a : parsed) {
                if (!TextUtils.isEmpty(a.getAddress())) {
                    addresses.add(new Address(a.getAddress(), a.getPersonal()));
                }
            }
            return addresses.toArray(EMPTY_ADDRESS_ARRAY);
        } catch (AddressException e) {
            return EMPTY_ADDRESS_ARRAY;
        }
    }

    /** Reads a list written by {@link #pack}; null or empty gives an empty array. */
    public static Address[] unpack(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return EMPTY_ADDRESS_ARRAY;
        }
        List<Address> addresses = new ArrayList<>();
        for (String packed : addressList.split(String.valueOf(LIST_DELIMITER))) {
            if (packed.isEmpty()) {
                continue;
            }
            int split = packed.indexOf(PERSONAL_DELIMITER);
            if (split < 0) {
                addresses.add(new Address(packed));
            } else {
                addresses.add(new Address(packed.substring(0, split), packed.substring(split + 1)));
            }
        }
        return addresses.toArray(EMPTY_ADDRESS_ARRAY);
    }

    public static String pack(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                sb.append(LIST_DELIMITER);
            }
            sb.append(addresses[i].mAddress);
            if (addresses[i].mPersonal != null) {
                sb.append(PERSONAL_DELIMITER).append(addresses[i].mPersonal);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        return mAddress == null ? other.mAddress == null : mAddress.equalsIgnoreCase(other.mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress == null ? 0 : mAddress.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return mPersonal == null ? mAddress : mPersonal + " <" + mAddress + ">";
    }
}
