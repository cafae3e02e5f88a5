// Stand-in for the maker's framework (com.valsalin.framework): runs @LogAnnotation methods inside a business-log scope.
package com.valsalin.framework.bizlog.annotation;

import com.valsalin.framework.bizlog.entity.InnerLog;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class LogAnnotationAspect {

    @Around("@annotation(com.valsalin.framework.bizlog.annotation.LogAnnotation)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        InnerLog.openScope();
        boolean success = false;
        try {
            Object result = point.proceed();
            success = true;
            return result;
        } finally {
            InnerLog.closeScope(success);
        }
    }
}
