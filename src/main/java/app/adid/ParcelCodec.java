package app.adid;

/**
 * Flags the proxy's parcels are written with.
 */
public final class ParcelCodec {
    public static final int flags = Stub.NO_FLAGS;
}
