/*
 * Runnable that downloads the backup set's remote file list. It opens a StartBackupCommand stream
 * with the context's credentials, wraps it in a ReplyStream and lets the job's remote tree parse
 * it. Progress is reported as log events on the job's event object. On any exception it logs a
 * warning, pauses and retries; after 36 failed attempts it fires an interrupted-by-system event.
 */
package unnamed;

import java.io.InputStream;

/**
 * <p>Title: RemoteFileDownloader</p>
 * <p>Description: 下载远程备份列表 </p>
 */

class RemoteFileDownloader
        implements Runnable
{

    private final BackupSetJob bsj;

    RemoteFileDownloader(BackupSetJob job)
    {
        bsj = job;
    }

    public final void run()
    {
        int intR = 0;
        // Up to 36 attempts. A successful parse returns from inside the loop, so reaching the code
        // after the loop means every attempt failed.
        while (intR < 36L)
        {
            // 通知下载列表控件，开始下载文件列表
            BackupSetJob.getEvent(bsj).fireLogInfoEvent(BackupSetJob.getResources(bsj).getMessage("BS_START_DOWNLOAD_REMOTE_FILES"));

            try
            {
                // 获取用户名和密码
                Credentials clt = BackupSetJob.getContext(bsj).getCredentials();
                String userName = clt.getUserName();
                String password = clt.getPassword();

                // 设置命令
                InputStream inputStream = new StartBackupCommand(userName,
                        password,
                        BackupSetJob.getBackupSet(bsj).getId(),
                        BackupSetJob.getTempPath(bsj),
                        BackupSetJob.getStatsCollector(bsj).nextSequence(),
                        BackupSetJob.getContext(bsj)).openStream();

                // 将操作响应包含在一个替换的输入流中
                InputStream replyStream = new ReplyStream(inputStream);
                // The finally block closes the reply stream whether parsing succeeds or throws,
                // before any retry begins.
                try
                {
                    // 格式化远程文件列表
                    BackupSetJob.getRemoteTree(bsj).parse(replyStream);
                }
                finally
                {
                    // 关闭输入流
                    replyStream.close();
                }

                // 通知下载列表控件，文件列表下载完成
                BackupSetJob.getEvent(bsj).fireLogInfoEvent(BackupSetJob.getResources(bsj).getMessage("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
                return;
            }
            catch (Exception e)
            {
                // 通知下载列表控件，重新发送文件
                BackupSetJob.getEvent(bsj).fireLogWarnEvent(e.getMessage());
                BackupSetJob.getEvent(bsj).fireLogInfoEvent(BackupSetJob.getResources(bsj).formatMessage("BS_RETRY_SENDING_BLOCK", new Long(300L)));

                // 暂停 300 秒
                BackupSetJob.getDispatchSleeper(bsj).pause(300000L);
                intR++;
            }
        }

        // 超过重试次数
        BackupSetJob.getEvent(bsj).fireInterruptedBySystemEvent(BackupSetJob.getResources(bsj).getMessage("GET_REMOTE_LIST_ERROR"));
    }
}
