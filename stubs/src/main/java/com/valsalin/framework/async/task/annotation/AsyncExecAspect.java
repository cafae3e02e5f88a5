// Stand-in for the maker's framework (com.valsalin.framework): runs @AsyncExec methods on a task thread and answers at once with the task id.
package com.valsalin.framework.async.task.annotation;

import com.valsalin.framework.api.model.ApiResponse;
import com.valsalin.framework.model.TaskAware;
import com.valsalin.framework.sequence.IdSequenceGenerator;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@Aspect
@Component
public class AsyncExecAspect implements DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(AsyncExecAspect.class);

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final IdSequenceGenerator idSequenceGenerator;

    public AsyncExecAspect(IdSequenceGenerator idSequenceGenerator) {
        this.idSequenceGenerator = idSequenceGenerator;
    }

    @Around("@annotation(asyncExec)")
    public Object around(ProceedingJoinPoint point, AsyncExec asyncExec) {
        Long taskId = idSequenceGenerator.generateId("async_task");
        String taskName = asyncExec.value();
        for (Object arg : point.getArgs()) {
            if (arg instanceof TaskAware task) {
                task.setTaskId(taskId);
            }
        }
        CompletableFuture<Object> future = CompletableFuture.supplyAsync(() -> {
            try {
                return point.proceed();
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        }, executor);
        if (asyncExec.timeOut() > 0) {
            future = future.orTimeout(asyncExec.timeOut(), TimeUnit.MINUTES);
        }
        future.whenComplete((result, error) -> {
            if (error != null) {
                log.error("async task {} [{}] failed", taskId, taskName, error);
            } else {
                log.info("async task {} [{}] finished: {}", taskId, taskName, result);
            }
        });
        if (ApiResponse.class.isAssignableFrom(((MethodSignature) point.getSignature()).getReturnType())) {
            return ApiResponse.success(taskId, "异步任务已提交");
        }
        return null;
    }

    @Override
    public void destroy() {
        executor.shutdown();
    }
}
