/*
 * Guava Supplier that, on each get, passes the stored size to one of four static factories. Kinds
 * 0 and 1 call two AsynchronousMediaCodecAdapter.Factory methods, kind 2 calls Striped.ll, and any
 * other kind calls Striped.lj. Nothing is cached between calls.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

public final class FactorySupplier implements Supplier {
    public final int kind;
    public final int size;

    /**
     * Size comes first in the argument list and kind second.
     */
    public FactorySupplier(int size, int kind) {
        this.kind = kind;
        this.size = size;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return AsynchronousMediaCodecAdapter.Factory.lI(this.size);
            case 1:
                return AsynchronousMediaCodecAdapter.Factory.ll(this.size);
            case 2:
                return Striped.ll(this.size);
            default:
                return Striped.lj(this.size);
        }
    }
}
