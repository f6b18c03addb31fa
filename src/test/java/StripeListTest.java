import static org.junit.Assert.*;

import java.awt.Frame;

import MapComponents.Cistron;
import MapComponents.Stripe;
import org.junit.Before;
import org.junit.Test;

public class StripeListTest {
    Frame frame;
    StripeList sList;

    @Before
    public void setUp() {
        Dialogs.start();
        frame = new Frame();
        sList = new StripeList(frame);
    }

    @Test
    public void readsGenBankWithSequenceAndComparison() {
        Stripe a = sList.parseGenBank(Dialogs.sample("NC_900001.gb"), "NC_900001.gb", "/tmp", true);
        Stripe b = sList.parseGenBank(Dialogs.sample("NC_900002.gb"), "NC_900002.gb", "/tmp", true);
        assertEquals("NC_900001", a.getID());
        assertEquals(12, a.getNumObj());
        assertTrue(((Cistron)b).hasSequence());
        assertTrue(sList.parseHomolog(Dialogs.sample("A_vs_B.hom"), "A_vs_B.hom", "/tmp", false));
        assertEquals(0, sList.getMissingGenes());
        assertEquals(10, sList.getHomolog().getNumObj());
        assertEquals(3, sList.getSize());
        assertTrue(Dialogs.closed.isEmpty());
    }

    @Test
    public void brokenFileAddsNothingAndAlerts() {
        assertNull(sList.parseGenBank(Dialogs.sample("header_only.gb"), "header_only.gb", "/tmp", false));
        assertEquals(0, sList.getSize());
        assertEquals("[Alert]", Dialogs.closed.toString());
    }
}
