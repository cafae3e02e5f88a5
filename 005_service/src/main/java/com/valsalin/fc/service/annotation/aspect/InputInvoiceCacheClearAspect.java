package com.valsalin.fc.service.annotation.aspect;

import com.valsalin.fc.service.annotation.InputInvoiceClearCache;
import com.valsalin.fc.service.util.InputInvoiceCacheUtils;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * 进项发票缓存清理切面类
 *
 */
@Aspect
@Component
public class InputInvoiceCacheClearAspect {


    /**
     * 切点：所有带@InputInvoiceClearCache注解的方法
     */
    @After("@annotation(inputInvoiceClearCache)")
    public void afterCacheClear(InputInvoiceClearCache inputInvoiceClearCache) {
        // 执行缓存清理逻辑
        InputInvoiceCacheUtils.cleanUp();
    }
}
