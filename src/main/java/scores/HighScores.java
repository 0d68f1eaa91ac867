/*
 * Keeps a five-entry high-score table in parallel arrays, ranked from highest at index 0, and
 * mirrors it in a record store where records 1 to 5 each hold an int score followed by a UTF name.
 * Every read or update opens the store, reloads the arrays, and closes the store again, so the
 * arrays match the store after each call. A store with no records falls back to a built-in default
 * table.
 */
package scores;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighScores{
	private RecordStore recordStore = null;
	private String storeName="";
	public String[] names = new String[5];
	public int[] scores = new int[5];
	public String[] labels = new String[5];

	/**
	 * Loading then saving at construction seeds an empty store: loadRecords fills in the defaults
	 * and saveRecords writes them as five records.
	 */
	public HighScores(String pStoreName){
		storeName = pStoreName;
		openStore();
		loadRecords();
		saveRecords();
		closeStore();
	}
	public void initDefaults()
	{
		names[0] = ("老大");
		names[1] = ("老二");
		names[2] = ("老三");
		names[3] = ("老四");
		names[4] = ("小五");

		scores[0]=(100);
		scores[1]=(80);
		scores[2]=(60);
		scores[3]=(40);
		scores[4]=(20);
	}
	public void openStore() {
		try 
		{
			recordStore = RecordStore.openRecordStore(storeName, true);
		}
		catch (Exception error){
			System.out.println("Error opening" + storeName+":"+error.toString()); 
		}
	}
	public void closeStore(){
		try { recordStore.closeRecordStore();} 
		catch (Exception error){
			System.out.println("Error closing" + error.toString()); 
		}
	}
	/**
	 * When the store does not hold exactly five records, five new records are appended; otherwise
	 * records 1 to 5 are overwritten in place, with array index i going to record id i+1.
	 */
	public void saveRecords(){
		int i;
		try{
			if(recordStore.getNumRecords()!= 5){
				for(i=0;i<5;i++)
				{
					ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
					DataOutputStream outStream = new DataOutputStream( outBuffer);
					outStream.writeInt(scores[i]);
					outStream.writeUTF(names[i]);
					byte[] b = outBuffer.toByteArray();
					recordStore.addRecord(b,0,outBuffer.size()); 
					outBuffer.close();
					outStream.close();
				}
			}
			else{
				for(i=0;i<5;i++)
				{	
					try
					{
						ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();	
						DataOutputStream outStream = new DataOutputStream( outBuffer );
						outStream.writeInt(scores[i]);
						outStream.writeUTF(names[i]);
						byte[] b = outBuffer.toByteArray();
						recordStore.setRecord(i+1,b,0,b.length);
						outBuffer.close();
						outStream.close();
					}
					catch ( Exception e){ 
						System.out.println("Error adding record full" +i +e.toString());}
				}
			}
		}
		catch (Exception e){}
	}
	/**
	 * These getters reload from the store before reading, so they see a table saved by another
	 * instance; idx must lie in 0 to 4.
	 */
	public int getTopScore(){
		openStore();
		loadRecords();
		closeStore();
		return scores[0];
	}
	public int getLowestScore(){
		openStore();
		loadRecords();
		closeStore();
		return scores[4];
	}
	public String getTopName(){	
		openStore();
		loadRecords();
		closeStore();
		return names[0];
	}
	public String getLowestName(){
		openStore();
		loadRecords();
		closeStore();
		return names[4];
	}
	public String getName(int idx){
		openStore();
		loadRecords();
		closeStore();
		return names[idx];
	}
	public int getScore(int idx){
		openStore();
		loadRecords();
		closeStore();
		return scores[idx];
	}
	/**
	 * Each label is the name, three spaces, then the score, as in a default entry of name then "
	 * 100".
	 */
	public void buildLabels(){
		int i;
		openStore();
		loadRecords();
		closeStore();
		for(i=0;i<5;i++)
			labels[i] = names[i] +"   "+ scores[i];		
	}

	public void reload(){
		openStore();
		loadRecords();
		closeStore();	
	}

	public void refresh(){
		openStore();
		loadRecords();
		closeStore();	
	}

	public void loadRecords(){
		int i;
		try{
			// an empty store falls back to the default table
			if(recordStore.getNumRecords() <= 0){
				initDefaults();
				return;
			}
			// One buffer is reused for all records and replaced only when a record is larger, so a
			// shorter record is read from the start of a longer buffer.
			byte[] recData = new byte[5];
			for(i=0;i<recordStore.getNumRecords();i++){
				if(recordStore.getRecordSize(i+1) > recData.length)
					recData = new byte[recordStore.getRecordSize(i+1)]; 
				recordStore.getRecord(i + 1,recData, 0);

				ByteArrayInputStream  inBuffer=new ByteArrayInputStream(recData);
				DataInputStream inStream=new DataInputStream(inBuffer);
				scores[i] = inStream.readInt();
				names[i] = inStream.readUTF();
			}
		}
		catch(Exception error){
			System.out.println("Error reading record "+ error.toString()); }
	}

	public void removeRecord(int recordId){
		try { recordStore.deleteRecord(recordId);} 
		catch (Exception error){
			System.out.println("Error del record" + error.toString()); 
		}
	}
	/**
	 * The new score goes before the first stored score strictly below it, shifting later entries
	 * down and dropping index 4. With 100, 80, 60, 40, 20 and a score of 70, i stops at 2, giving
	 * 100, 80, 70, 60, 40; a tie is placed after the stored entry, and a score of 20 or less
	 * changes nothing but still saves.
	 */
	public void addScore(String name,int  score){
		int i,j;
		boolean saved = false;
		openStore();
		loadRecords();
		i=0;
		while((i<5)&(!saved)){
			if((scores[i]<score)&(i<=4)){
				for(j=3;j>=i;j--){
					names[j+1] = names[j];
					scores[j+1] = scores[j];
				}
				scores[i]=score;
				names[i]=name;
				saved = true;
			}
			i++;
		}
		saveRecords();
		closeStore();
	}
}
