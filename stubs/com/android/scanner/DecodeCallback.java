/* Stand-in for the PDA scanner service's SDK (com.android.scanner), not the real one: receives decoded data in a Bundle. */
package com.android.scanner;

import android.os.Bundle;

public interface DecodeCallback {
    void onDecodeComplete(Bundle decodeData);

    abstract class Stub implements DecodeCallback {
    }
}
