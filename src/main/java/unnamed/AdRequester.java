/*
 * Declares twenty operations, each taking only a DeviceConfig and returning an ApiResponse, with
 * none of the extra int or boolean arguments that some AdDispatcher methods take. Because it
 * extends ContextInjector, an implementation must also provide attachContext, so a caller can hand
 * it an Android Context through the same object.
 */
package unnamed;

public interface AdRequester extends ContextInjector
{
    ApiResponse requestA(final DeviceConfig p0);
    
    ApiResponse requestB(final DeviceConfig p0);
    
    ApiResponse requestC(final DeviceConfig p0);
    
    ApiResponse requestD(final DeviceConfig p0);
    
    ApiResponse requestE(final DeviceConfig p0);
    
    ApiResponse requestF(final DeviceConfig p0);
    
    ApiResponse requestG(final DeviceConfig p0);
    
    ApiResponse requestH(final DeviceConfig p0);
    
    ApiResponse requestJ(final DeviceConfig p0);
    
    ApiResponse requestP(final DeviceConfig p0);
    
    ApiResponse requestQ(final DeviceConfig p0);
    
    ApiResponse requestR(final DeviceConfig p0);
    
    ApiResponse requestS(final DeviceConfig p0);
    
    ApiResponse requestT(final DeviceConfig p0);
    
    ApiResponse requestU(final DeviceConfig p0);
    
    ApiResponse requestV(final DeviceConfig p0);
    
    ApiResponse requestW(final DeviceConfig p0);
    
    ApiResponse requestX(final DeviceConfig p0);
    
    ApiResponse requestY(final DeviceConfig p0);
    
    ApiResponse requestZ(final DeviceConfig p0);
}
