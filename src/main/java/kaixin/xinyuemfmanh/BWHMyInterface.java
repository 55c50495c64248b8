package kaixin.xinyuemfmanh;

public interface BWHMyInterface {
    void bsayYourrrName();
}
