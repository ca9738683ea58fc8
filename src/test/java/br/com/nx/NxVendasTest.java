/*
 * Checks that the application starts under Robolectric and that its component's context() returns
 * the application object itself.
 */
package br.com.nx;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NxVendasTest {

    @Test
    public void applicationStartsAndItsComponentHandsOutTheApplication() {
        NxVendas app = (NxVendas) RuntimeEnvironment.getApplication();
        assertSame(app, app.getApplicationComponent().context());
    }
}
