package unnamed;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.4")
public interface FunctionDelegateProvider {
    by0<?> getFunctionDelegate();
}
