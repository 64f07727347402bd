package am.smarter.smarter3.model.fridge_cam.tesco;

/**
 * Product record with public fields and getters. It has no constructor, so tpnb and UnitOfSale
 * start at 0 and the strings start as null until assigned.
 */
public class TescoProduct {
    public long tpnb;
    public String image;
    public String name;
    public int UnitOfSale;
    public String id;


    public String getImage() {
        return image;
    }

    public long getTpnb() {
        return tpnb;
    }

    public String getName() {
        return name;
    }

    public int getUnitOfSale() {
        return UnitOfSale;
    }

    public String getId() {
        return id;
    }



}
