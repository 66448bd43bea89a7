package com.alritra.gamecenter.android.third.hwgoogleplay;

/**
 * The paid purchases whose server callback has not completed yet (sp2), keyed by purchase token;
 * HwGooglePlay delivers them again until the server has answered.
 */
public class InventoryNew extends Inventory {
    /**
     * An instance with its own map; Inventory.getInventory() still returns the sp1 one.
     */
    private static final InventoryNew INS = new InventoryNew();

    public static InventoryNew getInventory() {
        return INS;
    }

    public void removePurchase(String key) {
        getmPurchaseMap().remove(key);
    }
}
