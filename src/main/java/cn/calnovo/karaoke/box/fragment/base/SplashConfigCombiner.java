/*
 * Combines four results into one call to BaseSplashFragment.handleConfigData, together with a
 * fixed request code and retry count, so it can serve as the combiner of a four-source Rx
 * operator.
 */
package cn.calnovo.karaoke.box.fragment.base;

import cn.calnovo.karaoke.box.model.net.AllocConfigBean;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.ModelDecodeBean;

import io.reactivex.functions.Function4;

public final class SplashConfigCombiner implements Function4 {
   public final BaseSplashFragment splashFragment;

   public final int requestCode;

   public final int retryCount;

   public SplashConfigCombiner(BaseSplashFragment splashFragment, int requestCode, int retryCount) {
      this.splashFragment = splashFragment;
      this.requestCode = requestCode;
      this.retryCount = retryCount;
   }

   @Override
   public final Object apply(Object bootConfig, Object allocConfig, Object modelDecode, Object flag) throws Exception {
      BootConfigBean bootConfigBean = (BootConfigBean) bootConfig;
      AllocConfigBean allocConfigBean = (AllocConfigBean) allocConfig;
      ModelDecodeBean modelDecodeBean = (ModelDecodeBean) modelDecode;
      Boolean result = (Boolean) flag;
      this.splashFragment.handleConfigData(this.requestCode, this.retryCount,
            bootConfigBean, allocConfigBean, modelDecodeBean, result);
      return result;
   }
}
