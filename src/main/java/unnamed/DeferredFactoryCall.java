/*
 * A Guava Supplier that holds the arguments of one deferred call and makes that call on each get.
 * The DashDownloader constructor sets kind 0, and get then calls DashDownloader.lI with the
 * downloader, data source, int and representation. The SimpleBasePlayer constructor sets kind 1,
 * and get calls SimpleBasePlayer.IlI with the player, state, list and int. The shared Object
 * fields change meaning with kind, so their names fit only the download case.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.manifest.Representation;
import androidx.media3.exoplayer.dash.offline.DashDownloader;

import com.google.common.base.Supplier;

import java.util.List;

public final class DeferredFactoryCall implements Supplier {
    public final int kind;
    public final Object owner;
    public final Object dataSource;
    public final Object payload;
    public final int flags;

    public DeferredFactoryCall(SimpleBasePlayer simpleBasePlayer, SimpleBasePlayer.State state, List list, int offset) {
        this.kind = 1;
        this.owner = simpleBasePlayer;
        this.dataSource = state;
        this.payload = list;
        this.flags = offset;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // Any kind other than 0 takes the player path, which kind 1 selects.
        switch (this.kind) {
            case 0:
                DashDownloader dashDownloader = (DashDownloader) this.owner;
                DataSource dataSource = (DataSource) this.dataSource;
                int flags = this.flags;
                Representation representation = (Representation) this.payload;
                return DashDownloader.lI(dashDownloader, dataSource, flags, representation);
            default:
                return SimpleBasePlayer.IlI((SimpleBasePlayer) this.owner, (SimpleBasePlayer.State) this.dataSource, (List) this.payload, this.flags);
        }
    }

    public DeferredFactoryCall(DashDownloader dashDownloader, DataSource dataSource, int offset, Representation representation) {
        this.kind = 0;
        this.owner = dashDownloader;
        this.dataSource = dataSource;
        this.flags = offset;
        this.payload = representation;
    }
}
