/*
 * Select subclass whose indexedFrom starts an IndexedFrom tied to this select, so the music
 * queries can pin a table index.
 */
package cn.calnovo.karaoke.box.config;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;

public class IndexedSelect extends Select {
    public IndexedSelect(IProperty... properties) {
        super(properties);
    }

    @NonNull
    public <TModel> IndexedFrom<TModel> indexedFrom(@NonNull Class<TModel> table, IndexProperty<TModel> indexProperty) {
        return new IndexedFrom<>(this,table, indexProperty);
    }
}
