/*
 * Declares twelve operations that each take a DeviceConfig and return an ApiResponse; through
 * ContextInjector, an implementer must also accept an Android Context via attachContext.
 */
package unnamed;

public interface AdDispatcher extends ContextInjector
{
    ApiResponse dispatchA(final DeviceConfig p0);
    
    ApiResponse dispatchB(final DeviceConfig p0);
    
    ApiResponse dispatchC(final DeviceConfig p0);
    
    ApiResponse dispatchD(final DeviceConfig p0);
    
    ApiResponse dispatchE(final DeviceConfig p0);
    
    ApiResponse dispatchF(final DeviceConfig p0);
    
    ApiResponse dispatchG(final DeviceConfig p0);
    
    ApiResponse dispatchH(final DeviceConfig p0);
    
    /**
     * The last four operations also take an extra int or boolean argument.
     */
    ApiResponse dispatchK(final DeviceConfig p0, final int p1);
    
    ApiResponse dispatchL(final DeviceConfig p0, final boolean p1);
    
    ApiResponse dispatchM(final DeviceConfig p0, final int p1);
    
    ApiResponse dispatchO(final DeviceConfig p0, final int p1);
}
