package app.obd;

import android.os.Parcel;
import android.os.Parcelable;

import obd.protocol.ObdProtocol;

/**
 * Informacion sobre el adaptador ELM que es leida al conectar el dispositivo
 */
public class ObdAdapterInfo implements Parcelable {

    /**
     * Six words, one per block of 32 PIDs (index = pid >> 5), so PIDs 0x00 to 0xBF fit.
     */
    private long[] pidMask = new long[8 - 2]; // Mascara de PIDs soportados
    private String id;
    private String description;
    private ObdProtocol protocol; // protocolo detectado

    public ObdAdapterInfo() {
        super();
    }

    // Mascara de bits (uno por PID) con los PID soportados
    public long[] getPidMask() {
        return pidMask;
    }

    // Descrpcion del ELM
    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // ID del ELM
    public String getId() {
        return id;
    }

    // Devuelve true si el coche soporta el PID indicado
    public boolean supportsPid(int pid) {
        // PIDs that are multiples of 0x20 are the supported-PID queries themselves and always
        // count as supported.
        if ((pid & 0x1f) == 0) {
            return true;
        }

        int idx = pid >> 5;
        if (idx >= pidMask.length) {
            return false;
        }

        // PID 0x01 maps to bit 31 and 0x1F to bit 1. For example, 0x0C gives index 0 and bit 32 -
        // 12 = 20.
        int bit = 32 - (pid & 0x1f);
        return ((1 << bit) & pidMask[idx]) != 0;
    }

    public void reset() {
        protocol = null;
        id = null;
        description = null;
        // Clears the mask in place, so a reference from getPidMask stays valid.
        for (int i = pidMask.length - 1; i >= 0; i--) {
            pidMask[i] = 0;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProtocol(ObdProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. The protocol is not written, so a
        // restored copy has a null protocol.
        dest.writeString(id);
        dest.writeString(description);
        dest.writeLongArray(pidMask);
    }

    protected ObdAdapterInfo(Parcel in) {
        id = in.readString();
        description = in.readString();
        // The array takes whatever length was written, not necessarily six.
        pidMask = in.createLongArray();
    }

    public static final Parcelable.Creator<ObdAdapterInfo> CREATOR = new Parcelable.Creator<ObdAdapterInfo>() {
        public ObdAdapterInfo createFromParcel(Parcel in) {
            return new ObdAdapterInfo(in);
        }

        public ObdAdapterInfo[] newArray(int size) {
            return new ObdAdapterInfo[size];
        }
    };
}
